/*
 * Exposes the client's connection state as a single shared CommunicationState; it keeps no state
 * of its own and asks ConnectionManager on each call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.ma3.serviceclient.core.CommunicationState;

/**
 * The client's connection to the server, as {@link ConnectionManager} tracks it.
 */
public class CommunicationService implements CommunicationState
{
    private static CommunicationService instance = null;

    private CommunicationService()
    {
    }

    public static synchronized CommunicationService getInstance()
    {
        if (instance == null)
        {
            instance = new CommunicationService();
        }
        return instance;
    }

    @Override
    public boolean isConnected()
    {
        // True only while the server answers and the user is logged in, both read from the
        // ConnectionManager singleton at the moment of the call.
        return ConnectionManager.getInstance().isConnected();
    }
}
