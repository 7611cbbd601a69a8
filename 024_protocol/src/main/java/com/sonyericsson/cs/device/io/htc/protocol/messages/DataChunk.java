package com.sonyericsson.cs.device.io.htc.protocol.messages;

/**
 * A piece of an upload's data, sent as it is.
 */
public class DataChunk extends Message {

    private final byte[] data;

    public DataChunk(final byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] encode() {
        return data;
    }
}
