/*
 * Sends string data as varargs and receives connection parameters back; receiving can fail with a
 * ProtocolException.
 */
package com.sonyericsson.cs.ma.fc.core.device;

import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.ma.fc.core.connection.ConnectionParams;

public interface CommandChannel {

    void send(String... data);

    public ConnectionParams receive() throws ProtocolException;

}
