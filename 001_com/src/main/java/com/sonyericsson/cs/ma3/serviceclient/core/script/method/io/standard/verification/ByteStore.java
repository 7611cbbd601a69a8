/*
 * Keeps each received file's bytes under its name, and lists the stored names.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The files a running script has received, by name.
 */
public class ByteStore {

    private final Hashtable<String, byte[]> entries = new Hashtable<String, byte[]>();

    public void storeEntry(String name, byte[] data) {
        // Hashtable throws NullPointerException on a null name or null data, and storing a name
        // again replaces its earlier bytes.
        entries.put(name, data);
    }

    public Enumeration<String> keyNames() {
        return entries.keys();
    }
}
