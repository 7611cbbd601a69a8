package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.ma3.core.calls.CallHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.PingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.requests.ServiceAccessor;

/**
 * The handshake that opens an exchange with the server: the server's ping call.
 */
public final class Handshake {

    private Handshake() {
    }

    /**
     * @param accessor the accessor that performs the handshake
     * @return the call to send
     */
    public static CallHandler create(final ServiceAccessor accessor) {
        return new PingHandler();
    }
}
