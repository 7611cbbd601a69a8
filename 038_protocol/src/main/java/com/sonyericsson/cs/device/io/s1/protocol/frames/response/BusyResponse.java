package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Busy response frame without payload.
 * 
 */
public class BusyResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public BusyResponse() {
        super(8);
    }

    /**
     * Constructs a <code>BusyResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static BusyResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new BusyResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof BusyResponse;
    }

    @Override
    public int hashCode() {
        return 8;
    }
}
