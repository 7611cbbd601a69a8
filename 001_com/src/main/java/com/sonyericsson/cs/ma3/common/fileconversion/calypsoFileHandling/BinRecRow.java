/*
 * Holds one parsed record row (length, address bytes, data bytes, checksum) or an end-of-file
 * marker.
 */
package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

public class BinRecRow {

    private byte aRowLength;
    private byte[] aRowAddress;
    private byte[] aRowData;
    private byte aRowCheckSum;
    // End of file
    private boolean aEndOfFile = true;

    public BinRecRow(byte length, byte[] address, byte[] data, byte checkSum) {
        aRowLength = length;
        aRowAddress = address;
        aRowData = data;
        aRowCheckSum = checkSum;
        aEndOfFile = false;
    }

    /**
     * Sets only the end-of-file flag; the address and data stay null and the length and checksum
     * stay zero.
     */
    public BinRecRow(boolean eof) {
        aEndOfFile = eof;
    }

    public byte[] getAddress() {
        return aRowAddress;
    }

    public byte getCheckSum() {
        return aRowCheckSum;
    }

    public byte[] getData() {
        return aRowData;
    }

    public byte getLength() {
        return aRowLength;
    }

    public boolean isEndOfFile() {
        return aEndOfFile;
    }

}
