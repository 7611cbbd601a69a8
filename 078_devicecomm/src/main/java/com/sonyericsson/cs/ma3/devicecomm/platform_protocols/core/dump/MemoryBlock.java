/*
 * Holds a byte payload with its timestamp and offset, and counts constructions in a static field
 * that DumpWriter reads.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

public class MemoryBlock {
    private byte[] payload;
    private long timestamp;
    private long offset;
    public static int instanceCount = 0;

    public MemoryBlock(long timeStamp, long offset, byte[] payload) {
        this.timestamp = timeStamp;
        this.offset = offset;
        this.payload = payload;
        // instanceCount grows only while the shared StatusException.counter is nonzero, so blocks
        // built while that counter is zero leave it unchanged.
        if (StatusException.counter != 0) {
            instanceCount++;
        }
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getOffset() {
        return offset;
    }
}
