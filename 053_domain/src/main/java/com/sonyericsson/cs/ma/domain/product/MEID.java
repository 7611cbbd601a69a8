package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.device.SerialNumber;

/**
 * A MEID: 14 hex digits (8 of manufacturer code, 6 of serial number) whose region code is A0 to
 * FF, so that no IMEI passes for one, and an optional Luhn check digit in base 16.
 */
public final class MEID implements DeviceID<ManufacturerCode> {

    private final String aDigits;

    /**
     * @param meid 14 hex digits, or 15 ending with the right check digit.
     * @throws IllegalArgumentException if the text is no valid MEID.
     */
    public MEID(final String meid) throws IllegalArgumentException {
        if (meid == null || !meid.matches("[A-Fa-f][0-9A-Fa-f]{13,14}")) {
            throw new IllegalArgumentException("Not a MEID: " + meid);
        }
        aDigits = meid.substring(0, 14).toUpperCase();
        if (meid.length() == 15
                && Character.toUpperCase(meid.charAt(14)) != IdPart.checkDigit(aDigits, 16)) {
            throw new IllegalArgumentException("Wrong MEID check digit: " + meid);
        }
    }

    /**
     * @param meid the text.
     * @return the MEID, or null if the text is no valid MEID.
     */
    public static MEID createMeidIfValid(final String meid) {
        try {
            return new MEID(meid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return aDigits;
    }

    @Override
    public String toStringWithCheckDigit() {
        return aDigits + IdPart.checkDigit(aDigits, 16);
    }

    @Override
    public String toStringWithoutCheckDigit() {
        return aDigits;
    }

    @Override
    public ManufacturerCode getModelNumber() {
        return new ManufacturerCode(aDigits.substring(0, 8));
    }

    @Override
    public SerialNumber getSerialNumber() {
        return new IdPart(aDigits.substring(8));
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof MEID && aDigits.equals(((MEID) obj).aDigits);
    }

    @Override
    public int hashCode() {
        return aDigits.hashCode();
    }
}
