package com.sonyericsson.cs.ma.fc.localdb;

/**
 * The local database of the downloads, one per run, handed to the download set-up. Like
 * {@link LocalDatabase} it is opened by nothing here (its driver, URL and SQL are hidden blanks).
 */
public final class DownloadDatabase {

    private static final DownloadDatabase INSTANCE = new DownloadDatabase();

    private DownloadDatabase() {
    }

    /**
     * @return the local database of the downloads
     */
    public static DownloadDatabase getInstance() {
        return INSTANCE;
    }
}
