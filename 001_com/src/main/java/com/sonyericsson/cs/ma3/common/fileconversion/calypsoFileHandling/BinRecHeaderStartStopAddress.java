/*
 * Holds one start/stop address pair as raw 4-byte arrays, stored by reference. The long getters
 * convert each array through ByteUtils.bytesToLongReversed.
 */
package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.common.utils.ByteUtils;

public class BinRecHeaderStartStopAddress {

    private byte[] aHeaderStartAddress = null;
    private byte[] aHeaderStopAddress = null;

    public BinRecHeaderStartStopAddress(byte[] hdrStartAdr, byte[] hdrStopAdr) {
        aHeaderStartAddress = hdrStartAdr;
        aHeaderStopAddress = hdrStopAdr;
    }

    public byte[] getHeaderStartAddress() {
        return aHeaderStartAddress;
    }

    public byte[] getHeaderStopAddress() {
        return aHeaderStopAddress;
    }

    public long getHeaderStartAddressAsLong() {
        return ByteUtils.bytesToLongReversed(aHeaderStartAddress);
    }

    public long getHeaderStopAddressAsLong() {
        return ByteUtils.bytesToLongReversed(aHeaderStopAddress);
    }

}
