package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves one file read of a remote computer: listens on a free port (handed to the remote side, whose
 * RemoteInputStream connects to it) and copies the file's stream to the first connection.
 */
public class StreamCopyThread extends Thread
{
    private final InputStream source;

    private final ServerSocket serverSocket;

    private Socket socket;

    /**
     * @param uniqueReadHandle the read this thread serves (names the thread)
     * @param source the content to send
     * @throws IOException when no port can be opened
     */
    public StreamCopyThread(String uniqueReadHandle, InputStream source) throws IOException
    {
        super(uniqueReadHandle);
        setDaemon(true);
        this.source = source;
        this.serverSocket = new ServerSocket(0);
    }

    /**
     * @return the port the remote side connects to
     */
    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    @Override
    public void run()
    {
        try
        {
            socket = serverSocket.accept();
            OutputStream out = socket.getOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = source.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
        catch (IOException e)
        {
            // the remote side closed the read, or the thread was closed
        }
        finally
        {
            close();
        }
    }

    /**
     * Closes the connection and the listening port.
     */
    public synchronized void close()
    {
        try
        {
            if (socket != null)
            {
                socket.close();
            }
            serverSocket.close();
        }
        catch (IOException e)
        {
            // already closed
        }
    }
}
