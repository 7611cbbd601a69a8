package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Error response frame without payload.
 * 
 */
public class ErrorResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public ErrorResponse() {
        super(3);
    }

    /**
     * Constructs a <code>ErrorResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static ErrorResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new ErrorResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ErrorResponse;
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
