package com.sonyericsson.cs.ma.fc.localdb.blob;

import com.sonyericsson.cs.generic.annotation.InterfaceMarker;
import com.sonyericsson.cs.ma.fc.domain.blob.BlobId;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Access functionality for a local blob repository.
 */
@InterfaceMarker
public interface LocalBlobRepository {

    /**
     * @param blobId blobId The id to check local file repository for
     * @return {@link File} represented by blobId, or null if no such file
     */
    File getFile(BlobId blobId);

    /**
     * @param blobId blobId The id to check local file repository for
     * @return {@link BufferedInputStream} represented by blobId
     */
    BufferedInputStream getBlobAsStream(String blobId) throws IOException;

    /**
     * @param blobId The id to check local file repository for
     * @return True if localFile available
     */
    boolean hasLocalFile(BlobId blobId);

    /**
     * Add a {@link BlobId} to local file path
     * 
     * @param blobId blobId to add
     */
    void addLocalFile(BlobId blobId);

    /**
     * Delete the local stored file
     * 
     * @param blobId Blob which should be deleted
     * @return True if deletion was successful
     */
    boolean deleteLocalFile(BlobId blobId);

    /**
     * @return A new File path for blobId
     */
    File getNewFilePath(BlobId blobId);

}
