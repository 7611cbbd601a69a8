package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerProvider;

/**
 * Allow to scan for removable disk.
 */
public class RemovableDriveFinderAPI {

    private static boolean aDllLoaded;

    public RemovableDriveFinderAPI(final String name, final LogContext parentLog) {
        // Loads the native library once
        if (!aDllLoaded) {
            final String dllFilePath = LibraryLoader.resolvePath(name);
            aDllLoaded = new LibraryLoader(this).load(dllFilePath,
                    strings[1],
                    parentLog);

            aLogger.info(strings[0] + aDllLoaded, parentLog);
        }

    }

    /** Returns an array containing the string representation of all inserted removable disk
     * (e.g. an external usb memory stick).
     * @return An array containing the string representation of all inserted removable disk.
     */
    public native String[] getInsertedRemovebleDiskList();

    private final static String[] strings;
    private static Logger aLogger;

    static {
        // Decodes the string constants
        final String[] encoded = {"", ""};
        final String[] decoded = new String[2];
        for (int k = 0; k < encoded.length; k++) {
            final char[] chars = encoded[k].toCharArray();
            int n = 0;
            while (n < chars.length) {
                final int key;
                switch (n % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[n] = (char) (chars[n] ^ key);
                n++;
            }
            decoded[k] = new String(chars).intern();
        }
        strings = decoded;
        aLogger = LoggerProvider.getLogger();
        aDllLoaded = false;
    }

}
