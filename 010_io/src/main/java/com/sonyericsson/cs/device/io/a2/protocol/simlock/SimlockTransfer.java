package com.sonyericsson.cs.device.io.a2.protocol.simlock;

import com.sonyericsson.cs.device.io.a2.protocol.commands.Connection;
import com.sonyericsson.cs.device.protocol.ProtocolException;

import java.io.InputStream;

/**
 * Sends a loader to a device that runs a loader: the loader's data on the loader session, the device's
 * acknowledgements on the other. The messages of this transfer are not in the code, so it is not done: it fails.
 */
public class SimlockTransfer {

    public void runTransfer(Connection ackSession, Connection loaderSession, InputStream loader, long timeout)
            throws ProtocolException {
        throw new ProtocolException("loader on loader: the transfer's messages are not named");
    }
}
