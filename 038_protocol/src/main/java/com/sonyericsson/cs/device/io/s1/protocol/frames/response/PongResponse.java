package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Pong response frame without payload.
 * 
 */
public class PongResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public PongResponse() {
        super(5);
    }

    /**
     * Constructs a <code>PongResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static PongResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new PongResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof PongResponse;
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
