package com.sonyericsson.cs.ma3.core.update.download;

/**
 * Where the files of an update are downloaded to, and whether the user may skip the update.
 */
public class DownloadSettings {

    private final String downloadPath;

    private final boolean optional;

    /**
     * @param downloadPath the folder the files are downloaded to
     * @param optional <code>true</code> if the update may be skipped, <code>false</code> if it is forced
     */
    public DownloadSettings(final String downloadPath, final boolean optional) {
        this.downloadPath = downloadPath;
        this.optional = optional;
    }
}
