package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * RemoteServerThread listens on the P2P port and hands each incoming
 * connection to a {@link ConnectionProcessor} of its own.
 */
public class RemoteServerThread extends Thread {
    /**
     * Used to print debug when an exception is intercepted.
     */
    private static Logger2 aLogger = Log.getDefaultLogger();

    /**
     * The port to listen on.
     */
    private int aPort;

    /**
     * The listening socket, null until the thread runs.
     */
    private ServerSocket aServerSocket;

    /**
     * The processors of the connections still open.
     */
    private ArrayList<ConnectionProcessor> aProcessors = new ArrayList<ConnectionProcessor>();

    /**
     * Set when the server is shut down.
     */
    private volatile boolean aShutdown;

    /**
     * Creates the thread.
     * 
     * @param aPortNumber
     *            The port to listen on.
     */
    public RemoteServerThread(int aPortNumber) {
        aPort = aPortNumber;
        setDaemon(true);
    }

    /**
     * Accepts connections until shut down.
     */
    @Override
    public void run() {
        try {
            synchronized (this) {
                if (aShutdown) {
                    return;
                }
                aServerSocket = new ServerSocket(aPort);
            }
            while (!aShutdown) {
                Socket socket = aServerSocket.accept();
                ConnectionProcessor processor = new ConnectionProcessor(this, socket);
                synchronized (aProcessors) {
                    aProcessors.add(processor);
                }
                processor.start();
            }
        } catch (IOException e) {
            if (!aShutdown) {
                aLogger.logDebug(IdConstants.P2P_CONNECTION_FAILED, getName(), e);
            }
        }
    }

    /**
     * Stops listening and closes every open connection.
     */
    public void shutdown() {
        synchronized (this) {
            aShutdown = true;
            try {
                if (aServerSocket != null) {
                    aServerSocket.close();
                }
            } catch (IOException e) {
                // Ignored
            }
        }
        ArrayList<ConnectionProcessor> processors;
        synchronized (aProcessors) {
            processors = new ArrayList<ConnectionProcessor>(aProcessors);
        }
        for (ConnectionProcessor processor : processors) {
            processor.shutdown();
        }
    }

    /**
     * Forgets a processor whose connection has ended.
     * 
     * @param aProcessor
     *            The processor to remove.
     */
    public void removeProcessor(ConnectionProcessor aProcessor) {
        synchronized (aProcessors) {
            aProcessors.remove(aProcessor);
        }
    }
}
