package com.sonyericsson.cs.common.utils;

/**
 * One chunk of data of a {@link ChunkVector}.
 */
class Chunk {

    private final byte[] data;

    Chunk(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    long getSize() {
        return data.length;
    }
}
