package com.sonyericsson.cs.p2p;

/**
 * The Interface StatusListener. If you want to provide information to the user about what the current
 * connection status is with this interface you can receive that information. The parameter given is a simple
 * int.
 */
public interface StatusListener {
    /** Used when the status is not known. */
    public static final int STATUS_UNKNOWN = -1;

    /** The peer2peer communications with server is turned off. */
    public static final int STATUS_OFF = 0;

    /** Not connected. */
    public static final int STATUS_NOT_CONNECTED = 1;

    /** Connected with a peer but without traffic. */
    public static final int STATUS_CONNECTED_WITH_PEER_NO_TRAFFIC = 2;

    /** Connected with a peer and communicating. */
    public static final int STATUS_CONNECTED_WITH_PEER_TRAFFIC = 3;

    /** Connected to a server but without traffic. */
    public static final int STATUS_CONNECTED_WITH_SERVER_NO_TRAFFIC = 4;

    /** Connected to a server and communicating. */
    public static final int STATUS_CONNECTED_WITH_SERVER_TRAFFIC = 5;

    /**
     * P2p status change.
     * 
     * @param status
     *            New status
     */
    public void p2pStatusChange(int status);
}
