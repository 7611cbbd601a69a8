package com.sonyericsson.cs.ma.fc.localdb.crypto;

/**
 * Holds expanded key data as a number of 16-byte blocks.
 */
class KeyBuffer {
    private final int size;
    private final byte[] data;

    /**
     * Get the size of the Key buffer.
     *
     * @return the number of 16-byte blocks
     */
    int getSize() {
        return size;
    }

    /**
     * Get the key data. Contains as many (16 bytes) blocks as
     * indicated by size.
     *
     * @return Key buffer data (Block count * 16) bytes
     */
    byte[] getBytes() {
        return data;
    }

    KeyBuffer(final int size) {
        super();
        this.size = size;
        data = new byte[16 * size];
    }
}
