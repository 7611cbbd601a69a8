package com.sonyericsson.cs.ma.fc.domain.blob;

import java.io.File;

/**
 * A content stored in the local blob repository, as a file.
 */
public class BlobFile {

    private final File file;

    /**
     * @param file the file the repository keeps the content in
     */
    public BlobFile(final File file) {
        this.file = file;
    }

    /**
     * @return the size of the stored content in bytes, 0 if it is not stored
     */
    public long getSize() {
        return file.length();
    }
}
