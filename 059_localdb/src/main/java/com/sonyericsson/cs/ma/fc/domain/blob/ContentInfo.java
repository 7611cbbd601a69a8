package com.sonyericsson.cs.ma.fc.domain.blob;

/**
 * The id of a file content as the server names it (its content info id), under which the local
 * blob repository keeps the content.
 */
public class ContentInfo extends BlobId {

    /**
     * @param contentInfoId the server's id of the content
     */
    public ContentInfo(final long contentInfoId) {
        super(contentInfoId);
    }
}
