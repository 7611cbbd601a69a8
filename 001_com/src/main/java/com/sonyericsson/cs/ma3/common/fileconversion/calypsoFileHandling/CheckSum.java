/*
 * Computes an XOR checksum for each 0x10000-byte (65536) block of a byte stream fed one byte at a
 * time, collecting one checksum byte per block. After the last byte, calcBlockCheckSumFinal must
 * be called once to append the sum of the final, possibly partial, block.
 */
package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;

public class CheckSum {

    private static int BLOCK_SIZE = 0x10000;
    private ByteArrayBuilder aBlockCheckSumArray = null;
    private long aBlockByteCount;
    private int aBlockCheckSum;

    public CheckSum() {
        aBlockByteCount = 0;
        aBlockCheckSum = 0;
        aBlockCheckSumArray = new ByteArrayBuilder();
    }

    /**
     * A block's sum is appended only when the next block's first byte arrives. For example, 65536
     * bytes append nothing here, while 65537 bytes append one and restart the count at 1.
     */
    public void calcBlockCheckSum(byte data) {
        aBlockByteCount++;
        if(aBlockByteCount > BLOCK_SIZE) {
            aBlockCheckSumArray.append((byte) aBlockCheckSum);
            aBlockByteCount = 1;
            aBlockCheckSum = 0;
        }
        // The int accumulates sign-extended bytes, but the low eight bits still equal the XOR of
        // the bytes, which is all the later byte cast keeps.
        aBlockCheckSum ^= data;
    }

    public void calcBlockCheckSumFinal() {
        // Every call appends another byte. With no input it appends a single 0.
        aBlockCheckSumArray.append((byte) aBlockCheckSum);
    }

    public byte[] getAllBlockCheckSum() {
        return aBlockCheckSumArray.toByteArray();
    }


}
