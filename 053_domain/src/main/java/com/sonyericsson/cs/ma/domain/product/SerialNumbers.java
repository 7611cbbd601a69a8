package com.sonyericsson.cs.ma.domain.product;

/**
 * Checks the serial numbers that a device reports of its accessories.
 */
public final class SerialNumbers {

    private SerialNumbers() {
    }

    /**
     * @param serialNumber a serial number as the device reported it
     * @return true if the device reported a serial number: it is neither missing nor blank
     */
    public static boolean isValid(final String serialNumber) {
        return serialNumber != null && serialNumber.trim().length() > 0;
    }
}
