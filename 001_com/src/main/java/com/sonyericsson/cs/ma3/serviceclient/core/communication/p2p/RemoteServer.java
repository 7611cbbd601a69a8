package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * RemoteServer deals with the connection establishment. Used to establish
 * P2P communication with a remote computer.
 */
public class RemoteServer {
    /**
     * For debug output.
     */
    private static final String logMessage = decode("");
    
    /**
     * Used to print debug when an exception is intercepted.
     */
    private static Logger2 aLogger = Log.getDefaultLogger();

    /**
     * The port on which the RemoteServerThread listens for incoming
     * requests.
     */
    public static int PORT_NUMBER = 11889;

    /**
     * Instance of this class, singleton.
     */
    private static RemoteServer aInstance;

    /**
     * RemoteServerThread which handles incoming connections.
     */
    private RemoteServerThread aServerThread;

    /**
     * List of all RemoteComputerImplementations connected to the server.
     */
    private ArrayList aClientList;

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
                    key = 42;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Private empty constructor.
     */
    private RemoteServer() {
        super();
        aClientList = new ArrayList();
    }

    /**
     * Gets the instance of this singleton.
     * 
     * @return Instance of this class
     */
    public static RemoteServer getInstance() {
        if (aInstance == null) {
            aInstance = new RemoteServer();
        }
        return aInstance;
    }

    /**
     * Starts the RemoteServer unless it is already running.
     */
    public void startServer() {
        if (aServerThread != null) {
            return;
        }
        aServerThread = new RemoteServerThread(PORT_NUMBER);
        aServerThread.start();
    }

    /**
     * Closes the RemoteServer.
     */
    public void shutdownServer() {
        if (aServerThread == null) {
            return;
        }
        aServerThread.shutdown();
        aServerThread = null;
    }

    /**
     * Establishes a connection with a remote computer's server.
     * 
     * @param anAdress
     *            InetAddress of the remote computer.
     * @param aPort
     *            The port of which the Server currently uses
     * @return The created connection, RemoteComputerProxy for the remote
     *         computer's RemoteComputerImplementation, or null on failure.
     */
    public RemoteComputerInterface establishConnection(InetAddress anAdress, int aPort) {
        Socket socket;
        RemoteComputerProxy proxy = null;
		try {
			socket = new Socket(anAdress, aPort);
			proxy = new RemoteComputerProxy(socket);
		} catch (Exception e) {
			aLogger.logDebug(IdConstants.FW_establishConnection, logMessage, e);
		}
        return proxy;
    }

    /**
     * Gets the time left for any of the connected sockets.
     * 
     * @return estimated time left in ms.
     */
    public long getDownloadTimeLeft() {
        long timeLeft = 0;
        RemoteComputerImplementation implementation;
        ListIterator iterrator = aClientList.listIterator();
        while (iterrator.hasNext()) {
            implementation = (RemoteComputerImplementation) iterrator
                    .next();
            timeLeft = Math
                    .max(timeLeft, implementation.getDownloadTimeLeft());
        }
        return timeLeft;
    }

    /**
     * Gets the average progress for the connected sockets.
     * 
     * @return progress(%) over transferred data.
     */
    public long getProgress() {
        long totalProgress = 0;
        int clients = 0;
        RemoteComputerImplementation implementation;
        ListIterator iterrator = aClientList.listIterator();
        while (iterrator.hasNext()) {
            implementation = (RemoteComputerImplementation) iterrator
                    .next();
            totalProgress += implementation.getProgress();
            clients++;
        }
        if (clients > 0) {
            totalProgress /= clients;
        }
        return totalProgress;
    }

    /**
     * Registers a client.
     * 
     * @param aComputer
     *            RemoteComputerImplementation to be registered.
     */
    public void registerClient(RemoteComputerImplementation aComputer) {
        aClientList.add(aComputer);
    }

    /**
     * Gets the number of connected clients.
     * 
     * @return number of clients.
     */
    public int getClientCount() {
        return aClientList.size();
    }

    /**
     * Removes a client from the list.
     * 
     * @param aComputer
     *            client to remove.
     */
    public void removeClient(RemoteComputerImplementation aComputer) {
        aClientList.remove(aComputer);
    }
}
