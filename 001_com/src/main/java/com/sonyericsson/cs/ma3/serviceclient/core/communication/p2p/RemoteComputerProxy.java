package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.p2p.P2PController;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * RemoteComputerProxy is the client side implementation of
 * {@link RemoteComputerInterface} and used to reach the remote computer's
 * P2P implementation ({@link RemoteComputerImplementation}).
 * RemoteComputerProxy is created when a connection is established in
 * {@link RemoteServer}.
 */
public class RemoteComputerProxy implements RemoteComputerInterface {
    
    /**
     * The Socket that the Proxy uses.
     */
    private Socket aSocket;

    /**
     * Used to send requests over the Socket.
     */
    private ObjectOutputStream aOutputStream;

    /**
     * Used to get responses from the Socket.
     */
    private ObjectInputStream aInputStream;

    /**
     * Error message used when communication fails.
     */
    private static final String ERROR_MESSAGE = decode("");

    /**
     * Decodes a string stored XOR-encoded with a rotating five-value key.
     * 
     * @param anEncoded
     *            The encoded string.
     * @return The decoded string.
     */
    private static String decode(String anEncoded) {
        char[] chars = anEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Constructor used by RemoteServer. Sets up streams and socket.
     * 
     * @param aSocket
     *            The Socket given connction between RemoteServer and the
     *            Proxy.
     * @throws IOException
     *             If any of the streams need is unable to load.
     */
    public RemoteComputerProxy(Socket aSocket) throws IOException {
        this.aSocket = aSocket;
        aOutputStream = new ObjectOutputStream(
                this.aSocket.getOutputStream());
        aOutputStream.flush();
        aInputStream = new ObjectInputStream(this.aSocket.getInputStream());
        aInputStream.setObjectInputFilter(ObjectCoder.MESSAGE_FILTER);
    }

    /**
     * @see RemoteComputerInterface#getRemoteComputerAddress()
     */
    public InetAddress getRemoteComputerAddress() {
        return aSocket.getInetAddress();
    }

    /**
     * Sends a request request to the ObjectOutputStream and then, awaits a
     * response from {@link RemoteServerThread} using ObjectInputStream.
     * 
     * @param aRequest
     *            Which request to send.
     * @return Response from RemoteServerThread.
     * @throws IOException
     *             If there's a problem communicating with RemoteServerThread...
     */
    private RemoteResponse sendAndRecieveRequest(RemoteRequest aRequest)
            throws IOException {
        P2PController.getInstance().increaseTrafficCount();
        
        aOutputStream.writeObject(aRequest);
        aOutputStream.flush();

        RemoteResponse response = null;

        try {
            response = (RemoteResponse) aInputStream.readObject();
            if (response instanceof ErrorResponse) {
                throw new P2PException(
                    ((ErrorResponse) response).getErrorMessage(),
                    ((ErrorResponse) response).getNestedException());
            }
        } catch (ClassNotFoundException e) {
            response = new RemoteResponse();
        } catch (IOException e) {
            throw e;
        } finally {
            P2PController.getInstance().decreaseTrafficCount();
        }
        return response;
    }

    /**
     * Sends a RemoteRequest to the remote computer's Proxy.
     * 
     * @param aRequest
     *            RemoteRequest to send to RemoteComputerProxy.
     * @throws IOException
     *             If there's something wrong with ObjectOutputStream
     */
    private void sendRequest(RemoteRequest aRequest) throws IOException {
        aOutputStream.writeObject(aRequest);
    }

    /**
     * @see RemoteComputerInterface#getDataFile(DataFileSynchP2P)
     */
    public DataFile getDataFile(DataFileSynchP2P aRequestedFile) throws P2PException {
        RemoteResponse response;
        try {
            response = sendAndRecieveRequest(new RemoteRequest(
                RemoteRequest.GET_DATA_FILE, aRequestedFile));
            return (DataFile) response.getData()[0];
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * @see RemoteComputerInterface#getFileContent(DataFileSynchP2P)
     */
    public byte[] getFileContent(DataFileSynchP2P aRequestedFile) throws P2PException {
        RemoteResponse response;
        try {
            response = sendAndRecieveRequest(new RemoteRequest(
                RemoteRequest.GET_FILE_CONTENT, aRequestedFile));
            return (byte[]) response.getData()[0];
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * @see RemoteComputerInterface#sendClientRequests(ClientRequest[])
     */
    public ServerResponse[] sendClientRequests(
            ClientRequest[] aClientRequests) throws P2PException {
        RemoteResponse response;
        try {
            response = sendAndRecieveRequest(new RemoteRequest(
                RemoteRequest.SEND_CLIENT_REQUESTS, aClientRequests));
            return (ServerResponse[]) response.getData()[0];
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * @see RemoteComputerInterface#initFileRead(DataFileSynchP2P, String)
     */
    public int initFileRead(DataFileSynchP2P aRequestedFile,
            String anId) throws P2PException {
        RemoteResponse response;
        try {
            response = sendAndRecieveRequest(new RemoteRequest(
                RemoteRequest.INIT_FILE_READ, aRequestedFile, anId));
            Object retVal = response.getData()[0];

            if (retVal == null) {
                return -1;
            }

            if (retVal instanceof Integer) {
                return ((Integer) retVal).intValue();
            } else {
                return -1;
            }
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * @see RemoteComputerInterface#initFileReadFromServer(DataFile, String,
     *      long)
     */
    public int initFileReadFromServer(DataFile aRequestedFile, String anId,
            long aPollingInterval) throws P2PException {
        RemoteResponse response;
        try {
            response = sendAndRecieveRequest(new RemoteRequest(
                RemoteRequest.INIT_FILE_READ_FROM_SERVER, new Object[] {aRequestedFile, anId, new Long(
                        aPollingInterval)}));
            Object retVal = response.getData()[0];
            
            if (retVal == null) {
                return -1;
            }

            if (retVal instanceof Integer) {
                return ((Integer) retVal).intValue();
            } else {
                return -1;
            }
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * @see RemoteComputerInterface#getChecksum(DataFileSynchP2P)
     */
    public long getChecksum(DataFileSynchP2P aRequestedFile) throws P2PException {
        RemoteResponse response;
        try {
            response = sendAndRecieveRequest(new RemoteRequest(
                RemoteRequest.GET_CHECKSUM, aRequestedFile));
            return ((Long) response.getData()[0]).longValue();
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * @see RemoteComputerInterface#available(String)
     */
    public long available(String anId) throws P2PException {
        RemoteResponse response;
        try {
            response = sendAndRecieveRequest(new RemoteRequest(
                RemoteRequest.AVAILABLE, anId));
            return ((Long) response.getData()[0]).longValue();
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * Sends a close connection request to the remote computer.
     * 
     * @see RemoteComputerInterface#closeConnection()
     */
    public void closeConnection() throws P2PException {
        try {
            sendRequest(new RemoteRequest(RemoteRequest.CLOSE_CONNECTION));
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }
    }

    /**
     * @see RemoteComputerInterface#stopFileRead(java.lang.String)
     */
    public void stopFileRead(String anId) throws P2PException {
        try {
            sendAndRecieveRequest(new RemoteRequest(RemoteRequest.STOP_FILE_READ, anId));
        } catch (IOException e) {
            throw new P2PException(ERROR_MESSAGE, e);
        }

    }
}
