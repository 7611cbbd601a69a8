package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Close response frame without payload.
 * 
 */
public class CloseResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public CloseResponse() {
        super(13);
    }

    /**
     * Constructs a <code>CloseResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static CloseResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new CloseResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof CloseResponse;
    }

    @Override
    public int hashCode() {
        return 13;
    }
}
