package com.sonyericsson.cs.ma.fc.localdb.extension;

/**
 * Holds the extension store of the local database once it is open.
 */
public final class LocalDbExtensionProvider {

    private static LocalDbExtension extension;

    private LocalDbExtensionProvider() {
    }

    /**
     * @param store the extension store, once the local database is open
     */
    public static synchronized void set(final LocalDbExtension store) {
        extension = store;
    }

    /**
     * @return the extension store
     * @throws IllegalStateException if the local database is not open
     */
    public static synchronized LocalDbExtension get() {
        if (extension == null) {
            throw new IllegalStateException("The local database is not open");
        }
        return extension;
    }
}
