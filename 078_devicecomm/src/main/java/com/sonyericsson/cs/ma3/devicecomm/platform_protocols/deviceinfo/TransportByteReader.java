/*
 * Sends a byte array to the device and returns the bytes of its reply. transform wraps the input
 * in a ByteArrayPayloadAlt, sends it on the Transport given at construction, and blocks for a
 * reply of kind 16 under the same timeout.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.deviceinfo;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2.Transport;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ByteArrayPayloadAlt;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.ByteBlock16;

public class TransportByteReader extends UnsupportedReader {

    private Transport transport;


    public TransportByteReader(Transport transport) {
        this.transport = transport;
    }

    @Override
    public byte[] transform(byte[] data, long timeout, LogContext logContext) throws IOWrapperException,
            StatusException, FlaggedException, CodedException {

        ByteArrayPayloadAlt payload = new ByteArrayPayloadAlt(data);
        transport.send(payload, timeout, logContext);

        // The cast assumes kind 16 arrives as a ByteBlock16. The reply bytes are returned whole,
        // with no header removed, unlike the fetch path in HeaderStrippingExchange.
        ByteBlock16 b = (ByteBlock16) transport.receive(16, timeout, logContext);
        return b.getData();
    }

}
