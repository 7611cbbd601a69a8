package com.sonyericsson.cs.ma.fc.core.incremental;

/**
 * Tells whether a service may be run incrementally: with files imported into it one by one.
 */
public interface IncrementalSupport {

    /**
     * @return true if files may be imported into the service
     */
    boolean isAvailable();
}
