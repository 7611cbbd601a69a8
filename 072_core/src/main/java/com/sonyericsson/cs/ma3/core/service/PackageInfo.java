/*
 * Holds package names with a size. The array passed to the constructor is kept and returned as the
 * same instance, so later changes to it show through getNames.
 */
package com.sonyericsson.cs.ma3.core.service;

public class PackageInfo {
    private final String[] names;

    private final long size;

    public PackageInfo(String[] names, long size) {
        this.names = names;
        this.size = size;
    }

    public String[] getNames() {
        return names;
    }

    public long getSize() {
        return size;
    }
}
