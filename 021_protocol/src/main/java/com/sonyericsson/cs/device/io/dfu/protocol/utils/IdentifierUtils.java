package com.sonyericsson.cs.device.io.dfu.protocol.utils;

/**
 * Reads one identifier out of the identifier text of a DFU device: lines of {@code NAME=value}.
 */
public final class IdentifierUtils {

    private IdentifierUtils() {
    }

    /**
     * @param identifiers
     *            the identifier text the native layer gave
     * @param identifier
     *            the identifier to read
     * @return its value, or an empty string if the text holds none
     */
    public static String extract(final String identifiers, final DeviceIdentifier identifier) {
        if (identifiers != null) {
            for (String line : identifiers.split("\r?\n")) {
                int separator = line.indexOf('=');
                if (separator > 0 && line.substring(0, separator).trim().equals(identifier.name())) {
                    return line.substring(separator + 1).trim();
                }
            }
        }
        return "";
    }
}
