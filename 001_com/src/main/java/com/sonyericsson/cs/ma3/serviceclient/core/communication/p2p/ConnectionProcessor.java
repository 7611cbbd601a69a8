/*
 * Serves one peer socket on its own thread: it opens object streams, reads RemoteRequest objects
 * in a loop, hands each to handleRequest, which maps the command number to a call on its
 * RemoteComputerImplementation, and writes the response back. The server thread creates it with an
 * accepted socket; once the session ends the socket is closed and the processor removes itself
 * from that server thread. shutdown may be called from another thread to set a flag and close the
 * socket, which ends the read loop, and getLastContact reports when the last request was read.
 * Each loop pass raises the P2PController traffic count and lowers it again in a finally block.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.p2p.P2PController;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;

public class ConnectionProcessor extends Thread
{
    /**
     * Shared by all instances and incremented once per construction, only to give each thread a
     * numbered name.
     */
    private static int aThreadCount = 0;

    private static Logger2 aLogger = Log.getDefaultLogger();

    private RemoteComputerImplementation aRemoteImpl;

    private RemoteServerThread aServerThread;

    /**
     * Milliseconds of the last successful request read; stays 0 until the first request arrives.
     */
    private long aLastContact;

    private Socket aSocket;

    /**
     * Set by shutdown and checked after each request read; run clears it when the thread starts.
     */
    private boolean aShutdown;

    public ConnectionProcessor(RemoteServerThread serverThread, Socket socket)
    {
        aServerThread = serverThread;
        aSocket = socket;
        aRemoteImpl = new RemoteComputerImplementation();
        // Pre-increment makes the first processor's suffix 1, the third's 3, and so on.
        setName(strings[6] + ++aThreadCount);
    }

    @Override
    public void run()
    {
        try
        {
            aShutdown = false;
            // The output stream is created and flushed before the input stream because the
            // ObjectInputStream constructor blocks until it reads the peer's stream header; if
            // both ends built their input stream first, neither header would be sent and both
            // would wait.
            ObjectOutputStream outStream = new ObjectOutputStream(aSocket.getOutputStream());
            outStream.flush();
            ObjectInputStream inStream = new ObjectInputStream(aSocket.getInputStream());
            // The filter is set before any readObject call, so it limits which classes every
            // incoming request may deserialize.
            inStream.setObjectInputFilter(ObjectCoder.MESSAGE_FILTER);
            process(inStream, outStream);
        }
        catch (SocketException exception)
        {
            // process handles its own I/O errors, so a socket error here comes from opening the
            // streams.
            aLogger.logDebug(IdConstants.P2P_CONNECTION_SOCKET_ERROR, strings[5], exception);
        }
        catch (Exception exception)
        {
            aLogger.logDebug(IdConstants.P2P_CONNECTION_ERROR, strings[4], exception);
        }
        finally
        {
            try
            {
                aSocket.close();
            }
            catch (Exception exception)
            {
                // Ignored
            }
        }
        // Runs after the socket is closed, whether the session ended normally or through a caught
        // exception.
        aServerThread.removeProcessor(this);
    }

    private void process(ObjectInputStream inStream, ObjectOutputStream outStream)
    {
        boolean exiting = false;
        while (!exiting)
        {
            // The count is raised before the blocking read, so it covers a thread waiting for a
            // request as well as one handling it.
            P2PController.getInstance().increaseTrafficCount();
            try
            {
                if (!aSocket.isClosed())
                {
                    // Blocks until a request arrives; closing the socket from shutdown makes this
                    // throw, which ends the loop.
                    RemoteRequest request = (RemoteRequest)inStream.readObject();
                    aLastContact = System.currentTimeMillis();
                    // Command 1 ends the session, as does a pending shutdown.
                    if (request.getCommand() != 1 && !aShutdown)
                    {
                        // handleRequest returns null for any unlisted command, and that null is
                        // written back as the reply.
                        outStream.writeObject(handleRequest(request));
                        outStream.flush();
                    }
                    else
                    {
                        exiting = true;
                    }
                }
                else
                {
                    exiting = true;
                }
            }
            catch (IOException exception)
            {
                // Tries to tell the peer about the failure; if the connection itself is broken
                // this write fails too and is only logged.
                try
                {
                    outStream.writeObject(new ErrorResponse(exception));
                }
                catch (IOException exception2)
                {
                    aLogger.logDebug(IdConstants.P2P_IO_ERROR_RESPONSE_FAILED, strings[2], exception2);
                }
                exiting = true;
            }
            catch (ClassNotFoundException exception)
            {
                // No reply is sent when the request's class cannot be resolved; the session simply
                // ends.
                aLogger.logDebug(IdConstants.P2P_UNKNOWN_REQUEST_CLASS, strings[1], exception);
                exiting = true;
            }
            catch (RuntimeException exception)
            {
                // Covers failed casts of the request or its parameters and other runtime errors
                // from handleRequest; the peer gets an ErrorResponse and the session ends.
                try
                {
                    outStream.writeObject(new ErrorResponse(exception));
                }
                catch (IOException exception2)
                {
                    aLogger.logDebug(IdConstants.P2P_RUNTIME_ERROR_RESPONSE_FAILED, strings[0], exception2);
                }
                exiting = true;
            }
            finally
            {
                P2PController.getInstance().decreaseTrafficCount();
            }
        }
    }

    /**
     * Picks the RemoteComputerImplementation call by command number, reads its arguments from
     * fixed positions of the parameter array and boxes primitive results into a RemoteResponse.
     * Commands 2 to 8 and 10 are handled; any other value, including 9, yields null. Command 1
     * never gets here because process ends the session on it.
     */
    private RemoteResponse handleRequest(RemoteRequest request) throws P2PException
    {
        RemoteResponse response = null;
        switch (request.getCommand())
        {
            case 8:
            {
                long available = aRemoteImpl.available((String)request.getParameters()[0]);
                response = new RemoteResponse(new Long(available));
                break;
            }
            case 5:
            {
                int key = aRemoteImpl.initFileRead((DataFileSynchP2P)request.getParameters()[0], (String)request.getParameters()[1]);
                response = new RemoteResponse(new Integer(key));
                break;
            }
            case 3:
            {
                byte[] data = aRemoteImpl.getFileContent((DataFileSynchP2P)request.getParameters()[0]);
                response = new RemoteResponse(data);
                break;
            }
            case 7:
            {
                long checksum = aRemoteImpl.getChecksum((DataFileSynchP2P)request.getParameters()[0]);
                response = new RemoteResponse(new Long(checksum));
                break;
            }
            case 10:
                aRemoteImpl.stopFileRead((String)request.getParameters()[0]);
                response = new RemoteResponse();
                break;
            case 4:
            {
                // The whole parameter array is cast, so this works only if its runtime type is
                // ClientRequest[]; otherwise the ClassCastException reaches process.
                ServerResponse[] res = aRemoteImpl.sendClientRequests((ClientRequest[])request.getParameters());
                response = new RemoteResponse(res);
                break;
            }
            case 6:
            {
                // The three argument types are checked in turn before the call; for example, if
                // index 1 is not a String the condition fails, index 2 is never checked and
                // response stays null. Fewer than three parameters throws an index exception,
                // which process handles.
                boolean parameters = request.getParameters()[0] instanceof DataFile;
                if (parameters &= request.getParameters()[1] instanceof String)
                {
                    parameters &= request.getParameters()[2] instanceof Long;
                    if (parameters)
                    {
                        int key = aRemoteImpl.initFileReadFromServer((DataFile)request.getParameters()[0], (String)request.getParameters()[1],
                            (Long)request.getParameters()[2]);
                        response = new RemoteResponse(new Integer(key));
                    }
                }
                // Any failed type check leaves response null and turns into an ErrorResponse
                // instead of a null reply.
                if (response == null)
                {
                    aLogger.logVerbose(IdConstants.P2P_INVALID_SERVER_FILE_READ_PARAMETERS, strings[3]);
                    response = new ErrorResponse(strings[3]);
                }
                break;
            }
            case 2:
            {
                DataFile dataFile = aRemoteImpl.getDataFile((DataFileSynchP2P)request.getParameters()[0]);
                response = new RemoteResponse(dataFile);
                break;
            }
            default:
                break;
        }
        return response;
    }

    /**
     * Closing the socket wakes a readObject blocked in process; the flag stops the loop if a
     * request is read anyway.
     */
    public void shutdown()
    {
        aShutdown = true;
        try
        {
            aSocket.close();
        }
        catch (Exception exception)
        {
            // Ignored
        }
    }

    public long getLastContact()
    {
        return aLastContact;
    }

    private static final String[] strings;

    // XOR-decoded message strings
    static
    {
        String[] stringData = { "", "", "", "", "", "", "" };
        // Each character is XORed with a mask chosen by its index modulo 5; for example, index 7
        // gives 7 % 5 = 2 and mask 68. The interned results fill strings, which the thread name
        // and log calls index into.
        for (int stringIndex = 0; stringIndex < stringData.length; stringIndex++)
        {
            char[] characters = stringData[stringIndex].toCharArray();
            for (int charIndex = 0; charIndex < characters.length; charIndex++)
            {
                int mask = 0;
                switch (charIndex % 5)
                {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                characters[charIndex] = (char)(characters[charIndex] ^ mask);
            }
            stringData[stringIndex] = new String(characters).intern();
        }
        strings = stringData;
    }
}
