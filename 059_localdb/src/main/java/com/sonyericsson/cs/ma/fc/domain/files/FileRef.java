package com.sonyericsson.cs.ma.fc.domain.files;

import com.sonyericsson.cs.ma.fc.domain.blob.BlobId;

/**
 * Refers to the stored content of a file by its content id.
 */
public final class FileRef extends BlobId {

    public FileRef(final long id) {
        super(id);
    }
}
