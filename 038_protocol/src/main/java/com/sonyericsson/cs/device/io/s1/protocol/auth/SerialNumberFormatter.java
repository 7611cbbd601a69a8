package com.sonyericsson.cs.device.io.s1.protocol.auth;

import java.util.Locale;

/**
 * Formats the serial number a device reports.
 */
final class SerialNumberFormatter {

    private SerialNumberFormatter() {
    }

    /**
     * @return the serial number without blanks, upper-cased
     */
    static String format(final String serialNumber) {
        return serialNumber.replaceAll("\\s", "").toUpperCase(Locale.ENGLISH);
    }

    /**
     * @return the formatted serial number after the device type
     */
    static String formatForDevice(final String serialNumber, final String deviceType) {
        return deviceType + format(serialNumber);
    }
}
