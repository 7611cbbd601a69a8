package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.transport;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ConnectionException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DeviceCommException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DeviceTimeoutException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ProtocolException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.properties.transport.requests.PropertiesRequest;

/** A session with a device that answers requests for its properties. */
public interface DeviceSession {

    /**
     * Sends a request.
     *
     * @param request the request
     * @param timeout the time allowed, in milliseconds
     * @param logContext the log context
     */
    void send(PropertiesRequest request, long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException;

    /**
     * Receives the next answer of the given message type.
     *
     * @param type the message type expected
     * @param timeout the time allowed, in milliseconds
     * @param logContext the log context
     * @return the answer
     */
    Object receive(int type, long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException;
}
