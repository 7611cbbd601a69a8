/*
 * Holds one block of bytes with the offset it belongs at, which DumpWriter prints as one dump
 * entry.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump;

public class DumpChunk {
    private long offset;
    private byte[] payload;

    public DumpChunk(long offset, byte[] payload) {
        this.offset = offset;
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getOffset() {
        return offset;
    }
}
