/*
 * Stores byte arrays under string tags in one Hashtable, and each operation hands straight to it,
 * so single calls are synchronized and null tags or arrays raise NullPointerException. The cache
 * keeps the caller's array itself, not a copy, so later edits to that array show through on get.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.util.Enumeration;
import java.util.Hashtable;

public class ByteCache {
    public static final String KEY_PREFIX = "".intern();

    private final Hashtable<String, byte[]> entries = new Hashtable<String, byte[]>();
    public static final int MODE_READ = 1;
    public static final int MODE_WRITE = 2;
    public static int instanceCount = 0;

    public ByteCache() {
        if (ScriptCommand.flipFlag) {
            instanceCount++;
        }
    }

    /**
     * Put passed element to the cache.
     * @param aTag key.
     * @param aElement content.
     */

    public void put(String aTag, byte[] aElement) {
        // Replaces any array already stored under the same tag.
        entries.put(aTag, aElement);
    }

    /**
     * Returns null when nothing is stored under the tag.
     */
    public byte[] get(String aTag) {
        int c = instanceCount;
        byte[] result = null;
        result = entries.get(aTag);
        // a non-zero counter toggles the shared script flag
        if (c != 0) ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        return result;
    }

    public void remove(String aTag) {
        entries.remove(aTag);
    }

    public void clear() {
        entries.clear();
    }

    /**
     * @return all keys.
     */
    
    public Enumeration<String> keys() {
        // The enumeration is not a snapshot and is not fail-fast, so it may or may not reflect
        // changes made while iterating.
        return entries.keys();
    }
}
