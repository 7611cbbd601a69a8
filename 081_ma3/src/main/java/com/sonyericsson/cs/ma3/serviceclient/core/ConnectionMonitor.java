package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

/**
 * The state of the client's connection to the server: whether it is connected and online, and connecting or
 * disconnecting a session.
 */
public interface ConnectionMonitor {

    /**
     * @return true while a session is connected to the server
     */
    boolean isConnected();

    /**
     * @return true while the server can be reached
     */
    boolean isOnline();

    /**
     * Connects the session to the server.
     * 
     * @param session the session
     * @throws ServiceException if it can't be connected
     */
    void connect(ServiceSession session) throws ServiceException;

    /**
     * Disconnects from the server.
     * 
     * @throws ServiceException if it can't be disconnected
     */
    void disconnect() throws ServiceException;
}
