package com.sonyericsson.cs.ma3.core.p2p.upload;

/**
 * Counts the uploads that run now.
 */
public interface UploadCounter {

    /**
     * @return the number of uploads that run now
     */
    int getUploadCount();
}
