package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Ack response frame without payload.
 * 
 */
public class AckResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public AckResponse() {
        super(2);
    }

    /**
     * Constructs a <code>AckResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static AckResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new AckResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof AckResponse;
    }

    @Override
    public int hashCode() {
        return 2;
    }
}
