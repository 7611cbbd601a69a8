package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.domain.blob.BlobId;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Keeps the icons of products and services. An icon is a file of its own repository, named by the
 * icon id; the file's modification time is the time the icon was last updated on the server.
 */
public class IconStore {

    private static LocalBlobRepository icons;

    private IconStore() {
    }

    /**
     * @param repository the repository the icons are kept in
     */
    public static synchronized void setRepository(final LocalBlobRepository repository) {
        icons = repository;
    }

    private static synchronized LocalBlobRepository getRepository() {
        if (icons == null) {
            throw new IllegalStateException("The icon repository is not set");
        }
        return icons;
    }

    /**
     * @param iconId the icon id
     * @param lastUpdated when the icon was last updated on the server
     * @return whether that version of the icon is stored
     * @throws SQLException if the local data can't be read
     */
    public static boolean isIconUpToDate(final long iconId, final long lastUpdated) throws SQLException {
        final File file = getIconFile(iconId);
        return file != null && file.lastModified() == lastUpdated;
    }

    /**
     * Stores an icon, replacing any older version of it.
     *
     * @param icon the icon and its contents
     * @throws IOException if the icon can't be written
     */
    public static void storeIcon(final DataIcon icon) throws IOException {
        final LocalBlobRepository repository = getRepository();
        final BlobId id = new BlobId(icon.aIconId);
        final File file = repository.getNewFilePath(id);
        final OutputStream out = new FileOutputStream(file);
        try {
            out.write(icon.aIconFile);
        } finally {
            out.close();
        }
        repository.addLocalFile(id);
        repository.getFile(id).setLastModified(icon.aIconLastUpdated);
    }

    /**
     * @param iconId the icon id
     * @return the file of the icon, or null when it isn't stored
     * @throws SQLException if the local data can't be read
     */
    public static File getIconFile(final long iconId) throws SQLException {
        final LocalBlobRepository repository = getRepository();
        final BlobId id = new BlobId(iconId);
        return repository.hasLocalFile(id) ? repository.getFile(id) : null;
    }
}
