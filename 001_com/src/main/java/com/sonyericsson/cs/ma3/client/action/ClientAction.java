package com.sonyericsson.cs.ma3.client.action;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Something the client asks of the server: it builds the request that is sent.
 */
public abstract class ClientAction {

    /**
     * @return the request to send to the server
     */
    public abstract ClientRequest createRequest();
}
