package com.sonyericsson.cs.ma3.serviceclient.core.script;

public class BinaryValue {
    private byte[] data;
    final ScriptCommand owner;

    public BinaryValue(ScriptCommand scriptCommand, byte[] data) {
        this.owner = scriptCommand;
        this.data = data;
    }

    /**
     * Get the binary value.
     * 
     * @return the binary data.
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Set the binary value.
     * 
     * @param binaryValue
     *            the binary value.
     */
    public void setData(byte[] binaryValue) {
        this.data = binaryValue;
    }
}
