package com.sonyericsson.cs.ma3.core.release;

import com.sonyericsson.cs.ma3.core.update.Update;

import java.net.URL;

/**
 * Provides update information.
 */
public interface UpdateSource {

    /**
     * Returns the URL of the provided update.
     *
     * @return The URL to the update.
     */
    URL getUrl();

    /**
     * Returns the provided update information.
     *
     * @return The update object with information of the provided update.
     */
    Update getUpdate();
}
