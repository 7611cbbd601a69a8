/*
 * Keeps one static java.util.Properties table backed by a single file whose path is joined from
 * two STRINGS entries; the table is loaded on the first read or write and the whole file is
 * rewritten after every change. Keys come in two forms: prefixed keys carry STRINGS[0] plus the
 * current ClientSettings prefix, so each prefix forms a group that can be listed or cleared
 * together, while raw keys carry only STRINGS[9]. getBoolean and getInt read raw keys only. All
 * state is static and no method is synchronized.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

public class PropertyStore {

    /**
     * Null until the first load; each load replaces it with a new table before the file is
     * checked.
     */
    private static Properties properties;
    /**
     * Set only when the file was read; a missing, unreadable or failing file leaves it false, so
     * every later accessor calls load again.
     */
    private static boolean loaded = false;
    /**
     * Built once at class initialization; the methods below use each entry by index.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };
    private static final Logger2 logger = Log.getDefaultLogger();

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with one of five masks picked by its position modulo 5, so the masks
        // repeat every five characters, then interns the result.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public static String getSystemName() {
        // Reads the system property named by STRINGS[1] and replaces every match of STRINGS[2],
        // which replaceAll takes as a regular expression, with a space.
        return System.getProperty(STRINGS[1]).replaceAll(STRINGS[2], " ");
    }

    public static void load() {

        properties = new Properties();

        File file = new File(STRINGS[3] + File.separator
                + STRINGS[5]);

        // Checking exists and canRead first means a missing file is no error; the table just stays
        // empty.
        if (file.exists() && file.canRead()) {
            try {
                properties.load(new FileInputStream(file));

                // Reached only when Properties.load returned without an IOException.
                loaded = true;

            } catch (IOException e) {
                logger.logDebug(IdConstants.LOAD_PROPERTIES_FAILED, STRINGS[7], e);
            }
        }

    }

    public static void save() {
        try {
            File file = new File(STRINGS[3] + File.separator
                    + STRINGS[5]);

            // Writes every entry, prefixed and raw, with STRINGS[4] as the header comment; any
            // failure, including a null table when save runs before any load, is caught and only
            // logged.
            properties.store(new FileOutputStream(file), STRINGS[4]);
        } catch (Exception e) {
            logger.logDebug(IdConstants.SAVE_PROPERTIES_FAILED, STRINGS[6], e);
        }
    }

    private static String prefixedKey(String key) {
        // The prefix is read from ClientSettings on every call, so changing it switches groups;
        // with key "" the result is the start shared by all keys of the current group.
        return STRINGS[0] + ClientSettings.getInstance().getPrefix()
                + "" + key;
    }

    private static String rawKey(String key) {
        // Raw keys ignore the client prefix, so every prefix sees the same raw values.
        return STRINGS[9] + key;
    }

    public static Properties getProperties() {
        if (!loaded) {
            load();
        }
        // Returns the live table, so changes made through it reach the file only when a write
        // method next calls save.
        return properties;
    }

    public static Properties getPrefixedProperties() {
        if (!loaded) {
            load();
        }

        String prefixedKey = prefixedKey("");

        // A separate table that callers may change freely; keys are copied whole, prefix included.
        Properties allProps = new Properties();

        for (Iterator<Object> iterator = properties.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            // Filter out only the values with the set prefix
            if (key.startsWith(prefixedKey)) {
                allProps.setProperty(key, properties.getProperty(key));
            }
        }

        return allProps;
    }

    public static String getString(String key, String defaultValue) {
        if (!loaded) {
            load();
        }
        return properties.getProperty(prefixedKey(key), defaultValue);
    }

    public static void putString(String key, String value) {
        if (!loaded) {
            load();
        }

        // Properties is a Hashtable, so a null value throws NullPointerException; removeString is
        // the way to delete.
        properties.put(prefixedKey(key), value);
        // Every single write rewrites the whole file.
        save();
    }

    public static void removeString(String key) {
        if (!loaded) {
            load();
        }

        properties.remove(prefixedKey(key));
        save();
    }

    public static void clearPrefixed() {
        if (!loaded) {
            load();
        }

        String prefixedKey = prefixedKey("");

        for (Iterator<Object> iterator = properties.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();

            if (key.startsWith(prefixedKey)) {
                // Removing through the key-set iterator deletes the entry from the table itself
                // without a ConcurrentModificationException.
                iterator.remove();
            }
        }

        // One save after all removals, even when no key matched.
        save();
    }

    public static String getRawString(String key, String defaultValue) {
        if (!loaded) {
            load();
        }
        return properties.getProperty(rawKey(key), defaultValue);
    }

    public static void putRawString(String key, String value) {
        if (!loaded) {
            load();
        }

        properties.put(rawKey(key), value);
        save();
    }

    public static void removeRawString(String key) {
        if (!loaded) {
            load();
        }

        properties.remove(rawKey(key));
        save();
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String rawString = getRawString(key, null);
        if (rawString == null) {
            return defaultValue;
        }
        // True only when the trimmed value equals STRINGS[8] ignoring case; any other stored value
        // gives false, not defaultValue.
        return STRINGS[8].equalsIgnoreCase(rawString.trim());
    }

    public static int getInt(String key, int defaultValue) {
        String rawString = getRawString(key, null);
        if (rawString == null) {
            return defaultValue;
        }
        try {
            // For example " 42 " parses to 42 after trimming, while "4x" or a number beyond int
            // range keeps defaultValue.
            defaultValue = Integer.parseInt(rawString.trim());
        } catch (NumberFormatException e) {
            // Not a number, the default value is returned
        }
        return defaultValue;
    }
}
