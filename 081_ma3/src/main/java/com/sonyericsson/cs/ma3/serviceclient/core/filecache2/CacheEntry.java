/*
 * Exposes one cached file as an execution entry, pairing its attribute key with the FileSource
 * metadata and an optional local file that replaces the reported path.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecache2;

import com.sonyericsson.cs.ma.fc.domain.execution.entry.ExecutionEntry;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;

import java.io.File;
import java.util.Map;

class CacheEntry implements ExecutionEntry {

    private final File file;

    private final FileSource content;

    private final String id;

    CacheEntry(final String id, final FileSource content, final File file) {
        this.id = id;
        this.content = content;
        this.file = file;
    }

    public String getId() {
        return this.id;
    }

    public FileSourceType getType() {
        return this.content.getFileType();
    }

    public String getPath() {
        // With a local file set through FileCache.setFile, that path is reported; otherwise the
        // file name from the source metadata is reported.
        if (this.file != null) {
            return this.file.toString();
        }
        return this.content.getFileName();
    }

    public Map<String, String> getProperties() {
        return this.content.getProperties();
    }

    @Override
    public String toString() {
        return this.getPath();
    }
}
