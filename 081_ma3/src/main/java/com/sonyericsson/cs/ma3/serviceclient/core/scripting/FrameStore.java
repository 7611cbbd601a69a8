package com.sonyericsson.cs.ma3.serviceclient.core.scripting;

import java.util.Hashtable;

/**
 * The data a script session keeps by name: the blobs its rows store (ScriptSession.storeBlob), enumerated as
 * the session's entries and read back by name.
 */
public class FrameStore extends Hashtable<String, byte[]> {

    private static final long serialVersionUID = 1L;

    /** Read by the parameter applier: while set, the first entry is read without checking that one exists. */
    public static boolean enabled;

    /**
     * @param key the name of the data
     * @return the data kept under the name, or null
     */
    public byte[] loadBytes(final String key) {
        return get(key);
    }

    /**
     * @param key the name of the data
     * @return the data kept under the name, or null
     */
    public Object getValue(final String key) {
        return get(key);
    }
}
