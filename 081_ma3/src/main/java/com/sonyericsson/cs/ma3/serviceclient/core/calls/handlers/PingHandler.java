/*
 * Sends a PingRequest. Any PingResponse counts as success without its content being checked, and
 * every other reply goes to the inherited error handling.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;

/**
 * Handles {@link PingRequest} call.
 * 
 */
public class PingHandler extends CallHandler {

    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {
        return new PingRequest("".getBytes());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
        // A null response also fails this check and is handled as an error.
        if (!(response instanceof PingResponse)) {
            return handleErrorResponse(response);
        }
        return null;
    }

}
