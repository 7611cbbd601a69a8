package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Sync response frame without payload.
 * 
 */
public class SyncResponse extends EmptyResponseBase {

    /**
     * Constructor.
     */
    public SyncResponse() {
        super(25);
    }

    /**
     * Constructs a <code>SyncResponse</code> from a sequence of bytes.
     * 
     * @param data
     * the data to parse to retrieve the bytes for this class
     * 
     * @return an instance of the class
     * @throws RemoteErrorException
     * The data length is not 0 at all.
     */
    public static SyncResponse fromBytes(final byte[] data) throws RemoteErrorException {
        checkEmpty(data);
        return new SyncResponse();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof SyncResponse;
    }

    @Override
    public int hashCode() {
        return 25;
    }
}
