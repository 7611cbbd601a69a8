/*
 * Wraps a byte array and records its length at construction; the array is stored, not copied.
 */
package com.sonyericsson.cs.common.utils;

class ByteData {
    private byte[] data = null;
    private long length = 0;

    public ByteData( byte[] data ){
        this.data = data;
        this.length = data.length;
    }

    public long getLength(){
        return length;
    }

    public byte[] getData(){
        return data;
    }
}
