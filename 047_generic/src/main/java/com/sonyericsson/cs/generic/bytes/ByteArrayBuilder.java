package com.sonyericsson.cs.generic.bytes;

import java.io.ByteArrayOutputStream;

/**
 * Collects bytes one by one or in arrays and hands them out as one array.
 */
public class ByteArrayBuilder {

    private final ByteArrayOutputStream aBytes = new ByteArrayOutputStream();

    /**
     * Adds one byte at the end.
     *
     * @param pByte the byte
     */
    public void add(byte pByte) {
        aBytes.write(pByte);
    }

    /**
     * Adds one byte at the end.
     *
     * @param pByte the byte
     */
    public void append(byte pByte) {
        aBytes.write(pByte);
    }

    /**
     * Adds all bytes of an array at the end.
     *
     * @param pBytes the bytes
     */
    public void addAll(byte[] pBytes) {
        aBytes.write(pBytes, 0, pBytes.length);
    }

    /**
     * @return the number of bytes collected
     */
    public int size() {
        return aBytes.size();
    }

    /**
     * @return a copy of the bytes collected
     */
    public byte[] toByteArray() {
        return aBytes.toByteArray();
    }
}
