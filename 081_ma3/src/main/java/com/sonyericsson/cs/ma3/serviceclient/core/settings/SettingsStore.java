package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.uac.UacHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

public class SettingsStore {
    // Use a logger & catch any exception since we want fail silently in this
    // class
    // BUT LOG IT FIRST!!

    public static int batchDepth;
    private static Properties properties;
    private static boolean loaded;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static String storageDir = null;

    private static void initDirectory() {
        storageDir = new StringBuilder(String.valueOf(UacHelper.getDataDirectory()))
        .append(File.separator).append(stringTable[3]).toString();
        if (!new File(storageDir).exists()) {
            new File(storageDir).mkdirs();
        }

    }

    public static void load() {
        initDirectory();
        properties = new Properties();
        File file = new File(new StringBuilder(String.valueOf(storageDir))
        .append(File.separator).append(stringTable[1]).toString());
        if (file.exists() && file.canRead()) {
            try {
                properties.load(new FileInputStream(file));
                loaded = true;
            } catch (IOException e) {
                logger.info(new StringBuilder(stringTable[0])
                .append(e).toString());
            }
        }
    }

    public static void save() {
        try {
            initDirectory();
            File file = new File(new StringBuilder(String.valueOf(storageDir))
            .append(File.separator).append(stringTable[1]).toString());
            properties.store(new FileOutputStream(file), stringTable[5]);
        } catch (Exception e) {
            logger.info(new StringBuilder(stringTable[6])
            .append(e).toString());
        }
    }

    private static String compositeKey(final String theStorageKey,
            final String theClientKey) {
        return new StringBuilder(stringTable[4])
        .append(theStorageKey).append("").append(theClientKey)
        .toString();
    }

    private static String storageKey(final String theClientKey) {
        return new StringBuilder(stringTable[2])
        .append(theClientKey).toString();
    }

    /*
     * Looks up the value stored under the composite key built from the
     * storage key and the client key.
     */
    public static String getValue(final String theStorageKey,
            final String theClientKey, final String theDefaultValue) {
        if (!loaded) {
            load();
        }
        return properties.getProperty(
                compositeKey(theStorageKey, theClientKey), theDefaultValue);
    }

    public static void putValue(final String theStorageKey,
            final String theClientKey, final String theValue) {
        if (!loaded) {
            load();
        }
        properties.put(compositeKey(theStorageKey, theClientKey), theValue);
        save();
        if (ScriptCommand.flipFlag) {
            batchDepth++;
        }

    }

    public static void removeByPrefix(final String theStorageKey) {
        int iLastDepth = batchDepth;
        if (!loaded) {
            load();
        }
        final String compositeKey = compositeKey(theStorageKey, "");
        if (iLastDepth != 0) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
        for (Iterator<Object> iter = properties.keySet().iterator(); iter
                .hasNext();) {
            Object obj = iter.next();
            String storageKey = ((String) obj);
            if (storageKey.startsWith(compositeKey)) {
                if (iLastDepth == 0) {
                    iter.remove();
                }
            }
        }
        save();
    }

    /*
     * Raw access methods that use a single key instead of a storage/client
     * key pair.
     */
    protected static String getRawValue(final String theClientKey,
            final String theDefaultValue) {
        if (!loaded) {
            load();
        }
        return properties.getProperty(storageKey(theClientKey),
                theDefaultValue);
    }

    protected static void putRawValue(final String theClientKey,
            final String theValue) {
        if (!loaded) {
            load();
        }
        properties.put(storageKey(theClientKey), theValue);
        save();
    }

    public static void removeRawValue(final String theClientKey) {
        if (!loaded) {
            load();
        }
        properties.remove(storageKey(theClientKey));
        save();
    }

    public static boolean isLoaded() {
        return loaded;
    }

    private static final String[] stringTable;

    // decodes the XOR-encoded string table
    static {
        String strings[] = new String[7];
        int index = 0;
        String encoded = "";
        int step = -1;
            while (true) {
                char chars[] = encoded.toCharArray();
                int length = chars.length;
                for (int i = 0, n = length; i < n; i++) {
                    char key = '\0';
                    switch (i % 5) {
                    case 0:
                        key = 'S';
                        break;

                    case 1:
                        key = '\u0002';
                        break;

                    case 2:
                        key = '\27';
                        break;

                    case 3:
                        key = ';';
                        break;

                    default:
                        key = ')';
                        break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }

                switch (step) {
                default:
                    strings[index] = (new String(chars)).intern();
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue;

                case 0:
                    strings[index] = (new String(chars)).intern();
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue;

                case 1:
                    strings[index] = (new String(chars)).intern();
                    index = 3;
                    encoded = "";
                    step = 2;
                    continue;

                case 2:
                    strings[index] = (new String(chars)).intern();
                    index = 4;
                    encoded = "";
                    step = 3;
                    continue;

                case 3:
                    strings[index] = (new String(chars)).intern();
                    index = 5;
                    encoded = "";
                    step = 4;
                    continue;

                case 4:
                    strings[index] = (new String(chars)).intern();
                    index = 6;
                    encoded = "";
                    step = 5;
                    continue;

                case 5:
                    strings[index] = (new String(chars)).intern();
                    stringTable = strings;
                    break;
                }
                break;
            }


    }
}
