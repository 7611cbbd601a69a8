package com.sonyericsson.cs.ma3.core.p2p.upload;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.FileRequest;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves the locally held files to peers over TCP: a peer sends the length of its {@link FileRequest} and the
 * request, and gets the file's bytes from the requested offset on, up to the end of the file.
 */
public class UploadServer implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger();

    private final LocalFileProvider fileProvider;

    private final int port;

    private final UploadListener listener;

    private ServerSocket serverSocket;

    public UploadServer(LocalFileProvider fileProvider, int port, UploadListener listener) {
        this.fileProvider = fileProvider;
        this.port = port;
        this.listener = listener;
    }

    /**
     * Starts listening.
     *
     * @return the port listened on (a free one when the port given was 0)
     * @throws IOException if the port can't be bound
     */
    public synchronized int start() throws IOException {
        serverSocket = new ServerSocket(port);
        Thread thread = new Thread(this, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
        return serverSocket.getLocalPort();
    }

    /**
     * Stops listening; uploads that run go on to their end.
     */
    public synchronized void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            LOG.debug(String.valueOf(e));
        }
    }

    @Override
    public void run() {
        ServerSocket server = serverSocket;
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload(socket);
                    }
                }, getClass().getSimpleName()).start();
            } catch (IOException e) {
                LOG.debug(String.valueOf(e));
            }
        }
    }

    private void upload(Socket socket) {
        listener.onUploadStarted();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int length = in.readInt();
            if (length < 0) {
                throw new IOException("Invalid request length: " + length);
            }
            byte[] requestBytes = in.readNBytes(length);
            if (requestBytes.length != length) {
                throw new EOFException();
            }
            FileRequest request = FileRequest.fromBytes(requestBytes);
            InputStream file = fileProvider.getBlobAsStream(request.getSource());
            try {
                file.skipNBytes(request.getOffset());
                OutputStream out = socket.getOutputStream();
                file.transferTo(out);
                out.flush();
            } finally {
                file.close();
            }
        } catch (IOException e) {
            LOG.debug(String.valueOf(e));
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                LOG.debug(String.valueOf(e));
            }
            listener.onUploadFinished();
        }
    }
}
