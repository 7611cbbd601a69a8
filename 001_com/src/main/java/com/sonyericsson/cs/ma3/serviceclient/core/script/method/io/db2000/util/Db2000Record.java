package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

/**
 * A record of a DB2000 file listing: the folder it lies in, its path and its size in bytes.
 */
public class Db2000Record {
    private final String folder;
    private final String path;
    private final long size;

    public Db2000Record(final String folder, final String path, final long size) {
        this.folder = folder;
        this.path = path;
        this.size = size;
    }
}
