package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.device.SerialNumber;

/**
 * An IMEI: 14 decimal digits (8 of type allocation code, 6 of serial number) and a Luhn check
 * digit.
 */
public final class IMEI implements DeviceID<TAC8> {

    private final String aDigits;

    /**
     * @param imei 14 digits, or 15 digits ending with the right check digit.
     * @throws IllegalArgumentException if the text is no valid IMEI.
     */
    public IMEI(final String imei) throws IllegalArgumentException {
        if (imei == null || !imei.matches("[0-9]{14,15}")) {
            throw new IllegalArgumentException("Not an IMEI: " + imei);
        }
        aDigits = imei.substring(0, 14);
        if (imei.length() == 15 && imei.charAt(14) != IdPart.checkDigit(aDigits, 10)) {
            throw new IllegalArgumentException("Wrong IMEI check digit: " + imei);
        }
    }

    /**
     * @param imei the text.
     * @return the IMEI, or null if the text is no valid IMEI.
     */
    public static IMEI createImeiIfValid(final String imei) {
        try {
            return new IMEI(imei);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return toStringWithCheckDigit();
    }

    @Override
    public String toStringWithCheckDigit() {
        return aDigits + IdPart.checkDigit(aDigits, 10);
    }

    @Override
    public String toStringWithoutCheckDigit() {
        return aDigits;
    }

    @Override
    public TAC8 getModelNumber() {
        return new TAC8(aDigits.substring(0, 8));
    }

    @Override
    public SerialNumber getSerialNumber() {
        return new IdPart(aDigits.substring(8));
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof IMEI && aDigits.equals(((IMEI) obj).aDigits);
    }

    @Override
    public int hashCode() {
        return aDigits.hashCode();
    }
}
