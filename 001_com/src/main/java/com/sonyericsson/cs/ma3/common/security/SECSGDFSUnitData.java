package com.sonyericsson.cs.ma3.common.security;

/**
 * A GDFS unit of a device that the signing service signs: the unit id, the unit number and the
 * unit's data.
 */
public class SECSGDFSUnitData {

    private final byte aUnitId;

    private final short aUnitNumber;

    private final byte[] aGDFSData;

    public SECSGDFSUnitData(byte unitId, short unitNumber, byte[] gdfsData) {
        this.aUnitId = unitId;
        this.aUnitNumber = unitNumber;
        this.aGDFSData = gdfsData;
    }

    /**
     * @return the number of data bytes of the unit, 0 when it has none
     */
    public int getGDFSDataSize() {
        return aGDFSData == null ? 0 : aGDFSData.length;
    }

    @Override
    public String toString() {
        return aUnitId + " " + aUnitNumber + " " + getGDFSDataSize();
    }
}
