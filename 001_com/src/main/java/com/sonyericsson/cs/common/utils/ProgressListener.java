package com.sonyericsson.cs.common.utils;

/**
 * Call-back told of the progress of a copy.
 */
public interface ProgressListener {

    /**
     * @param total the number of bytes done so far
     */
    void update(long total);
}
