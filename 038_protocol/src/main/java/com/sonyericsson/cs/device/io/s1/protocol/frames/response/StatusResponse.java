package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Status response frame without payload.
 * 
 */
public class StatusResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public StatusResponse() {
        super(6);
    }

    /**
     * Constructs a <code>StatusResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static StatusResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new StatusResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof StatusResponse;
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
