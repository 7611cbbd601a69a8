/*
 * Keeps a running XOR of bytes passed to update and stores one checksum byte per BLOCK_SIZE-byte
 * block. Callers feed every byte, call flush for the final block, then read the bytes from
 * getData.
 */
package com.sonyericsson.cs.device.io.packet;

import com.sonyericsson.cs.device.io.identification.MemoryRange;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;

public class Checksum {
    public Checksum() {
        boolean wasInverted = inverted;
        count = 0;
        checksum = 0;
        count = 0;
        checksum = 0;
        buffer = new ByteArrayBuilder();
        if (wasInverted) {
            MemoryRange.count++;
        }
    }

    public void flush() {
        buffer.append((byte) checksum);
    }

    public byte[] getData() {
        return buffer.toByteArray();
    }

    // XOR checksum; one checksum byte is emitted per BLOCK_SIZE input bytes
    public void update(byte data) {
        count++;

        // The first byte past a full block closes that block before it is counted. So 65536 bytes
        // followed by flush give one byte, and 65537 bytes give two.
        if (count > BLOCK_SIZE) {
            buffer.append((byte) checksum);
            count = 1;
            checksum = 0x0;
        }
        // Sign extension of data only touches bits above the low eight, which the byte casts drop.
        checksum ^= data;
    }

    private ByteArrayBuilder buffer = null;

    private long count = 0;

    private int checksum = 0;

    private static int BLOCK_SIZE = 65536;

    public static boolean inverted = false;
}
