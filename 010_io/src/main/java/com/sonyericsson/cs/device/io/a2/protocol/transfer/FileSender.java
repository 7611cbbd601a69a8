package com.sonyericsson.cs.device.io.a2.protocol.transfer;

import com.sonyericsson.cs.device.io.a2.protocol.commands.Connection;
import com.sonyericsson.cs.device.protocol.ProtocolException;

import java.io.InputStream;

/**
 * Sends a file to a device in protrom mode over its three sessions (base commands, query, upload). The messages of
 * this transfer are not in the code, so it is not done: it fails.
 */
public class FileSender {

    public void sendFile(Connection initSession, Connection querySession, Connection uploadSession,
            InputStream file, long timeout) throws ProtocolException {
        throw new ProtocolException("protrom file: the transfer's messages are not named");
    }
}
