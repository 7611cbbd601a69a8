package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

/**
 * A byte array wrapper
 */
public class ByteChunk {

    private byte[] data;

    /* package private */ final ScriptMethod owner;

    /**
     * A constructor
     * @param owner an owner - caller
     * @param data data to store
     */
    public ByteChunk(ScriptMethod owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    /**
     * Get data
     * @return data stored in this chunk
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Set data
     * @param data data to store
     */
    public void setData(byte[] data) {
        this.data = data;
    }

}
