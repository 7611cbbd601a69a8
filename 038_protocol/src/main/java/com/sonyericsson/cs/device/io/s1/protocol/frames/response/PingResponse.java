package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Ping response frame without payload.
 * 
 */
public class PingResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public PingResponse() {
        super(4);
    }

    /**
     * Constructs a <code>PingResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static PingResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new PingResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof PingResponse;
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
