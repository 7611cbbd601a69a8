package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

/**
 * One entry of an index file: the archive (store) it goes to, its path and its size.
 */
public class ArchiveEntry {

    private final String archive;

    private final String path;

    private final long size;

    /**
     * @param archive the first segment of the entry's name: the archive (store) it goes to
     * @param path the whole name of the entry
     * @param size the size of the entry in bytes
     */
    public ArchiveEntry(final String archive, final String path, final long size) {
        this.archive = archive;
        this.path = path;
        this.size = size;
    }

    public String getArchive() {
        return archive;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
