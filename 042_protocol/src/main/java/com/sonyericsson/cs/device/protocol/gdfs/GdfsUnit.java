/*
 * Holds one parsed GDFS unit: its block number, unit number and data bytes, with setters so both
 * numbers can be rewritten after parsing.
 */
package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.generic.annotations.PublicApi;

@PublicApi
public class GdfsUnit {

    private long blockNumber;
    private long unitNumber;
    /**
     * Stored as given and returned by the getter without copying, so a change through either
     * reference shows in the unit.
     */
    private byte[] unitData;
    /**
     * Static, so one value is shared by all units; its state depends on how many units were built
     * while the counter was non-zero.
     */
    public static boolean flipped;

    public GdfsUnit(long blockNumber, long unitNumber, byte[] unitData) {
        this.blockNumber = blockNumber;
        this.unitNumber = unitNumber;
        this.unitData = unitData;
        // Shared flag is toggled whenever the exception counter is non-zero
        if (GenericCommunicationException.activityCounter != 0) {
            GdfsUnit.flipped = GdfsUnit.flipped ? false : true;
        }
    }

    public byte[] getUnitData() {
        return this.unitData;
    }

    public long getBlockNumber() {
        return this.blockNumber;
    }

    public void setBlockNumber(long blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setUnitNumber(long unitNumber) {
        this.unitNumber = unitNumber;
    }

    public long getUnitNumber() {
        return this.unitNumber;
    }
}
