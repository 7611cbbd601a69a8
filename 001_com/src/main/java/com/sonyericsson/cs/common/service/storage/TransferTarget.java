package com.sonyericsson.cs.common.service.storage;

/**
 * The receiving side of a file upload, handed to {@code FileStore.uploadFile}.
 */
public interface TransferTarget {
}
