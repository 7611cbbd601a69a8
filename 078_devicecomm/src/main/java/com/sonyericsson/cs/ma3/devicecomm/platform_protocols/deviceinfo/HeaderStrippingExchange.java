/*
 * Carries raw byte payloads over a Transport and, for fetch, removes a fixed-length header from
 * the reply. All three public operations go through the private exchange, which wraps the bytes,
 * sends them and waits for a reply of kind 17 under the same timeout. store discards that reply,
 * the public exchange returns it unchanged, and fetch sends an empty payload and strips the
 * header.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.deviceinfo;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedStream;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2.Transport;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ByteArrayPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads.ByteBlock17;

public class HeaderStrippingExchange extends UnsupportedStream {

    private Transport channel;

    public HeaderStrippingExchange(Transport c) {
        channel = c;
    }

    @Override
    public void store(long timeout, byte[] properties, LogContext logContext) throws CodedException,
            IOWrapperException, FlaggedException, StatusException {
        exchange(properties, timeout, logContext);
    }

    @Override
    public byte[] exchange(long timeout, byte[] data, LogContext logContext) throws CodedException,
            IOWrapperException, FlaggedException, StatusException {

        // Reorders the arguments to reach the private overload. The two overloads differ only in
        // parameter order, so passing them in this method's own order would recurse into itself.
        return exchange(data, timeout, logContext);
    }

    @Override
    public byte[] fetch(long timeout, LogContext logContext) throws CodedException,
            IOWrapperException, FlaggedException, StatusException {

        byte[] withHeader = exchange(new byte[0],timeout,logContext);

        return stripHeader(withHeader);
    }

    private byte[] exchange(byte[] theData, long timeout, LogContext logContext) throws IOWrapperException, StatusException, FlaggedException, CodedException {

        ByteArrayPayload modifiedStore17 = new ByteArrayPayload(theData);

        channel.send(modifiedStore17, timeout, logContext);

        // The cast assumes the transport delivers kind 17 as a ByteBlock17, and any other reply
        // type fails with ClassCastException.
        ByteBlock17 b = (ByteBlock17) channel.receive(17, timeout, logContext);
        return b.getData();
    }

    // drops the 14-byte header; null when there is no data after it
    private byte[] stripHeader(byte[] withHeader) {
        byte[] result = null;
        if (withHeader != null) {
            // A 20-byte reply yields the 6 bytes from index 14 onward, while a reply of exactly 14
            // bytes gives null rather than an empty array.
            if (withHeader.length > 14) {
                result = new byte[withHeader.length - 14];
                System.arraycopy(withHeader, 14, result, 0, result.length);
            }
        }
        return result;
    }



}
