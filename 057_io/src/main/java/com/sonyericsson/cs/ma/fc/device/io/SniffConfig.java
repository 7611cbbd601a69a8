package com.sonyericsson.cs.ma.fc.device.io;

import java.io.File;

/**
 * Settings for writing the channel traffic to a file. Sniffing is on when the system property
 * {@code com.sonyericsson.cs.ma.fc.device.io.SniffConfig.file} names the file; the property
 * {@code com.sonyericsson.cs.ma.fc.device.io.SniffConfig.hex} set to true writes the bytes as hex.
 */
final class SniffConfig {

    private static final String PREFIX = SniffConfig.class.getName();

    private SniffConfig() {
    }

    static boolean isSniffEnabled() {
        return System.getProperty(PREFIX + ".file") != null;
    }

    static File getSniffFile() {
        return new File(System.getProperty(PREFIX + ".file"));
    }

    static boolean isHexFormat() {
        return Boolean.getBoolean(PREFIX + ".hex");
    }
}
