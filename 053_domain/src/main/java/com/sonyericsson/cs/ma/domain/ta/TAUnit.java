package com.sonyericsson.cs.ma.domain.ta;

import com.sonyericsson.cs.generic.obfuscation.Keep;

@Keep
public class TAUnit {
    private long unitNumber;
    private byte[] unitData;

    public static boolean inverted = false;
    
    /**
     * Constructor
     * @param unitNumber Unit number
     * @param unitData Unit data
     */
    public TAUnit(long unitNumber, byte[] unitData) {
        this.unitNumber = unitNumber;
        this.unitData = unitData;
    }

    /**
     * Get unit data.
     * @return the unit data
     */
    public byte[] getUnitData() {
        return unitData;
    }

    /**
     * Get unit number.
     * @return Unit number as a long
     */
    public long getUnitNumber() {
        return unitNumber;
    }
}
