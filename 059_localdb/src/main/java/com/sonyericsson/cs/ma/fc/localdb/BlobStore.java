package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

/**
 * Holds the repository of the local file contents (blobs) that the local database refers to.
 */
public class BlobStore {

    private static LocalBlobRepository repository;

    private BlobStore() {
    }

    /**
     * @param localRepository the repository the local database keeps its file contents in
     */
    public static synchronized void setRepository(final LocalBlobRepository localRepository) {
        repository = localRepository;
    }

    /**
     * @return the repository of the local file contents
     * @throws IllegalStateException if no repository was set
     */
    public static synchronized LocalBlobRepository getRepository() {
        if (repository == null) {
            throw new IllegalStateException("The local file repository is not set");
        }
        return repository;
    }
}
