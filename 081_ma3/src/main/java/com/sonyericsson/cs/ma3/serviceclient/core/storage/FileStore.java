package com.sonyericsson.cs.ma3.serviceclient.core.storage;

import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileProviderHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The folder the client keeps its files in: each downloaded file (blob) lies under the root, named by its blob id.
 * Once the root is set, the store is the local file provider of the client's database and downloads.
 */
public final class FileStore implements LocalFileProvider {

    private static final FileStore INSTANCE = new FileStore();

    private volatile File root;

    private FileStore() {
    }

    public static FileStore getInstance() {
        return INSTANCE;
    }

    /**
     * @param root the folder; made if it is missing
     */
    public void setRoot(final String root) {
        final File folder = new File(root);
        folder.mkdirs();
        this.root = folder;
        LocalFileProviderHolder.setLocalFileProvider(this);
    }

    /**
     * @return the folder, or null before it was set
     */
    public File getRoot() {
        return root;
    }

    @Override
    public File getBlobAsFile(final String blobId) {
        return new File(root, blobId);
    }

    @Override
    public BufferedInputStream getBlobAsStream(final String blobId) throws IOException {
        return new BufferedInputStream(new FileInputStream(getBlobAsFile(blobId)));
    }

    @Override
    public boolean hasLocalFile(final String blobId) {
        return getBlobAsFile(blobId).isFile();
    }

    @Override
    public boolean deleteLocalFile(final String blobId) {
        return getBlobAsFile(blobId).delete();
    }
}
