package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;

import java.io.IOException;

/**
 * The folders of the client's caches: set up when the synchronization starts; the data-file cache takes its
 * folder under the base path of the client's files.
 */
final class CacheLocations {

    private static String cacheDirectory;

    private CacheLocations() {
    }

    /**
     * Sets up the cache folders and registers the files already stored there.
     *
     * @throws IOException when a folder can't be made
     */
    static synchronized void initialize() throws IOException {
        cacheDirectory = Flags.getBasePath();
        DataFileCache.getInstance().initDirectory(cacheDirectory);
    }

    /**
     * @return the base folder of the caches, null before {@link #initialize()}
     */
    static synchronized String getCacheDirectory() {
        return cacheDirectory;
    }
}
