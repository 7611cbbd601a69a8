package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Nack response frame without payload.
 */
public class NackResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public NackResponse() {
        super(10);
    }

    /**
     * Constructs a <code>NackResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static NackResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new NackResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof NackResponse;
    }

    @Override
    public int hashCode() {
        return 10;
    }
}
