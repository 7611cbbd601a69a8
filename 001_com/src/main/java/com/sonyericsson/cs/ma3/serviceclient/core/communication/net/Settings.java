package com.sonyericsson.cs.ma3.serviceclient.core.communication.net;

import com.sonyericsson.cs.ma3.serviceclient.core.config.PropertyStore;

/**
 * Reads and writes settings in the property store.
 */
public class Settings
{

    public static final String keyA;
    public static final String keyB;
    public static final String keyC;
    public static final String keyD;
    public static final String keyE;
    public static final String keyF;
    public static final String keyG;
    public static final String keyH;
    public static final String keyI;
    public static final String keyJ;
    public static final String keyK;
    public static final String keyL;
    public static final String keyM;
    public static final String keyN;

    static
    {
        String[] lookup = {"" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
                            , "" //$NON-NLS-1$
        };
        keyG = lookup[0];
        keyK = lookup[1];
        keyC = lookup[2];
        keyL = lookup[3];
        keyA = lookup[4];
        keyI = lookup[5];
        keyD = lookup[6];
        keyF = lookup[7];
        keyN = lookup[8];
        keyH = lookup[9];
        keyM = lookup[10];
        keyJ = lookup[11];
        keyB = lookup[12];
        keyE = lookup[13];

    }

    /**
     * Reads a setting from the persistent storage.
     *
     * @param key the name
     * @return the value
     */
    public static String getSetting(String key)
    {
        return PropertyStore.getRawString(key, null);
    }

    /**
     * Writes a setting to the persistent storage.
     *
     * @param key the name
     * @param value the new value
     */
    public static void putSetting(String key, String value)
    {
        PropertyStore.putRawString(key, value);
    }
}
