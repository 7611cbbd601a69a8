package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.p2p.P2PController;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * RemoteInputStream wraps the client side stream which reads from the server
 * side.
 */
public class RemoteInputStream extends InputStream {

    /**
     * Log messages used by this class.
     */
    private static final String[] LOG_MESSAGES = {decode(""), decode(""), decode(""),
            decode(""), decode("")};

    /**
     * Logger for this class.
     */
    private static Logger2 aLogger = Log.getDefaultLogger();

    /**
     * The RemoteComputerInterface which this class uses to close the
     * connection.
     */
    private RemoteComputerInterface aRemoteComputerInterface;
    
    /**
     * Total size of the file transfered.
     */
    private long aTotalFileSize;
    
    /**
     * Socket where the data is streamed.
     */
    private Socket aSocket;
    
    /**
     * InputStream the stream.
     */
    private InputStream aInputStream;
    
    /**
     * ID used to close the connection with the server.
     */
    private String aId;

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
                    key = 40;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new instance of a RemoteInputStream.
     * 
     * @param anInterface
     *            RemoteComputerInterface which this class uses to close the
     *            connection.
     * @param anCloserId
     *            Id of the file read, used to stop it on the remote computer
     *            when closing.
     * @param aPort
     *            Port used for identifying the InputStream of a distinctive
     *            request.
     */
    public RemoteInputStream(RemoteComputerInterface anInterface,
            String anCloserId, int aPort) {
        aRemoteComputerInterface = anInterface;
        aId = anCloserId;

        aLogger.logDebug(LOG_MESSAGES[0]
                + aRemoteComputerInterface.getRemoteComputerAddress()
                        .getHostAddress() + LOG_MESSAGES[2] + aId);

        try {
            aTotalFileSize = aRemoteComputerInterface.available(aId);
        } catch (P2PException e) {
            aTotalFileSize = 0;
            aLogger.logDebug(IdConstants.FW_RemoteInputStream0, LOG_MESSAGES[1], e);
        } catch (Exception e) {
            aLogger.logDebug(IdConstants.FW_RemoteInputStream1, LOG_MESSAGES[1], e);
        }

        try {
            aSocket = new Socket(aRemoteComputerInterface.getRemoteComputerAddress(),
                                 aPort);
            aInputStream = aSocket.getInputStream();

        } catch (Exception e) {
            aLogger.logDebug(IdConstants.FW_RemoteInputStream2, LOG_MESSAGES[1], e);
        }
        P2PController.getInstance().increaseTrafficCount();
    }

    /**
     * Reads a byte from the socket's InputStream
     * 
     * @see InputStream#read()
     */
    public int read() throws IOException {
        return aInputStream.read();
    }

    /**
     * Reads some bytes from the InputStream
     * 
     * @param buffer
     *            to read.
     * @param off
     *            offset
     * @param len
     *            amount of bytes to read.
     * @return the amount of bytes actually read.
     * @throws IOException
     *             if any of the streams fails.
     * @see InputStream#read(byte[], int, int)
     */
    public int read(byte[] buffer, int off, int len) throws IOException {
        return aInputStream.read(buffer, off, len);
    }

    /**
     * Reads some bytes from the InputStream
     * 
     * @param buffer
     *            to read.
     * @return the amount of bytes actually read.
     * @throws IOException
     *             if any of the streams fails.
     * @see InputStream#read(byte[])
     */
    public int read(byte[] buffer) throws IOException {
        return aInputStream.read(buffer);
    }

    /**
     * Close the RemoteInputStream.
     * 
     * @see InputStream#close()
     */
    public void close() {
        aLogger.logDebug(LOG_MESSAGES[3]
                + aRemoteComputerInterface.getRemoteComputerAddress()
                                          .getHostAddress() + LOG_MESSAGES[2] + aId);

        P2PController.getInstance().decreaseTrafficCount();
        try {
            aInputStream.close();
            aSocket.close();
        } catch (IOException e) {
            aLogger.logDebug(IdConstants.FW_close0, LOG_MESSAGES[4], e);
        }
        try {
            if (aRemoteComputerInterface != null) {
                aRemoteComputerInterface.stopFileRead(aId);
                aRemoteComputerInterface.closeConnection();
                aRemoteComputerInterface = null;
            }
        } catch (P2PException e) {
            aLogger.logDebug(IdConstants.FW_close1, LOG_MESSAGES[4], e);
        } catch (Exception e) {
            aLogger.logDebug(IdConstants.FW_close2, LOG_MESSAGES[4], e);
        }
    }

    /**
     * Returns the total file size reported by the remote computer.
     * 
     * @return total file size.
     * @see InputStream#available()
     */
    public int available() {
        return (int) aTotalFileSize;
    }
}
