package com.sonyericsson.cs.ma3.core.localdb;

/** A stored file: its file name in the file provider and its local database id. */
public class FileEntry {

    private final String name;

    private final int id;

    /**
     * @param aName the file name
     * @param aId the local database id
     */
    public FileEntry(final String aName, final int aId) {
        name = aName;
        id = aId;
    }

    /** Returns the file name. */
    public String getName() {
        return name;
    }

    /** Returns the local database id. */
    public int getId() {
        return id;
    }
}
