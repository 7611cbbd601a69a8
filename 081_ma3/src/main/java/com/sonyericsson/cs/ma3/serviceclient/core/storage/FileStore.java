package com.sonyericsson.cs.ma3.serviceclient.core.storage;

import java.io.File;

/**
 * The folder the client keeps its files in.
 */
public final class FileStore {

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
    }

    /**
     * @return the folder, or null before it was set
     */
    public File getRoot() {
        return root;
    }
}
