package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * The client's connection to the server as the windows and tasks ask for it.
 */
public interface CommunicationState
{
    /**
     * @return whether the server answers and the user is logged in
     */
    boolean isConnected();
}
