package com.sonyericsson.cs.ma3.serviceclient.core.cache;

/**
 * Thrown when a data file of the cache could not be fetched or verified.
 */
public class CacheException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String failedEntry;

    /**
     * @param source the cache that failed
     * @param message what went wrong
     * @param failedEntry the key of the file that failed
     */
    public CacheException(final Object source, final String message, final String failedEntry) {
        super(message);
        this.failedEntry = failedEntry;
    }

    public String getFailedEntry() {
        return failedEntry;
    }
}
