/*
 * Holds eight single bytes copied from a response frame. parseResponse supplies that frame only
 * after checking that it is 11 bytes long, starts with 96 and ends with a valid checksum. The
 * getters return the stored bytes unchanged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.calypsofoxconn;

public class CalypsoResponse {
    private byte statusCode;
    private byte checksum;
    private byte sequenceNumber;
    private byte deviceId;
    private byte flags;
    private byte valueLow;
    private byte valueHigh;
    private byte checksumHigh;

    /**
     * Reads indices 2 to 9 only, so data must have at least ten bytes. data[8] goes to
     * checksumHigh and data[9] to checksum, while data[0], data[1] and data[10] are not kept.
     */
    public CalypsoResponse(byte[] data) {
        this.statusCode = data[2];
        this.sequenceNumber = data[3];
        this.deviceId = data[4];
        this.flags = data[5];
        this.valueLow = data[6];
        this.valueHigh = data[7];
        this.checksumHigh = data[8];
        this.checksum = data[9];
    }

    public byte getStatusCode() {
        byte result = this.statusCode;
        return result;
    }

    public byte getSequenceNumber() {
        byte result = this.sequenceNumber;
        return result;
    }

    public byte getDeviceId() {
        byte result = this.deviceId;
        return result;
    }

    public byte getFlags() {
        byte result = this.flags;
        return result;
    }

    public byte getValueLow() {
        byte result = this.valueLow;
        return result;
    }

    public byte getValueHigh() {
        byte result = this.valueHigh;
        return result;
    }

    public byte getChecksumHigh() {
        byte result = this.checksumHigh;
        return result;
    }

    public byte getChecksum() {
        byte result = this.checksum;
        return result;
    }
}
