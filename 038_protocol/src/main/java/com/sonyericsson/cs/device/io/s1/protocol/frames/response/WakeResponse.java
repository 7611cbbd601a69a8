package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Wake response frame without payload.
 * 
 */
public class WakeResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public WakeResponse() {
        super(9);
    }

    /**
     * Constructs a <code>WakeResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static WakeResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new WakeResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof WakeResponse;
    }

    @Override
    public int hashCode() {
        return 9;
    }
}
