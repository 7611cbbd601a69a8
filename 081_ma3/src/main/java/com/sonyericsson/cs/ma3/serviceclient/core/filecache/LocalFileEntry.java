package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.ma.service.model.tree.entry.FileEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.io.InputStream;

/**
 * A cached file. Implements the CachedFile interface and returns the information the service tree can provide.
 */
class LocalFileEntry implements CachedFile {

    final FileEntryLoader owner;
    private final FileEntry entry;

    /**
     * Constructor. Creates a simple cached file wrapped around a service tree file entry.
     * 
     * @param owner this file's owner.
     * @param foundEntry the found service tree file entry.
     */
    LocalFileEntry(final FileEntryLoader owner, final FileEntry foundEntry) {
        this.owner = owner;
        entry = foundEntry;
    }

    @Override
    public InputStream openStream() {
        return entry.openStream();
    }

    @Override
    public long getContentLength() {
        return entry.getContentLength();
    }

    @Override
    public String getTypeTag() {
        return entry.getTypeTag();
    }

    @Override
    public String getFileName() {
        return entry.getFileName();
    }

    @Override
    public long getFileId() {
        return entry.getFileId();
    }

    @Override
    public String getVersionName() {
        return entry.getVersionName();
    }

    @Override
    public DataFileProperty[] getProperties() {
        Object propertiesObject = entry.getProperties();
        if (propertiesObject instanceof DataFileProperty[]) {
            return (DataFileProperty[]) entry.getProperties();
        } else {
            return null;
        }
    }

}
