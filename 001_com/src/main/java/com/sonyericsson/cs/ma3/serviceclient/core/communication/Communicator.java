package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.ma3.client.exception.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

/**
 * Sends a device's requests to the server and reads their answers into them.
 */
public interface Communicator {

    /**
     * Sends the request and reads the server's answer into it.
     *
     * @param request the request
     * @throws ConnectionException when the request could not be sent or the server answered with an error
     * @throws InterruptedException when the sending thread is interrupted
     */
    void execute(PendingRequest request) throws ConnectionException, InterruptedException;
}
