package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Reset response frame without payload.
 * 
 */
public class ResetResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public ResetResponse() {
        super(11);
    }

    /**
     * Constructs a <code>ResetResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static ResetResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new ResetResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ResetResponse;
    }

    @Override
    public int hashCode() {
        return 11;
    }
}
