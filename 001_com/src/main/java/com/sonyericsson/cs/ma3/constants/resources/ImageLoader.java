package com.sonyericsson.cs.ma3.constants.resources;

import com.sonyericsson.cs.common.config.TagSet;

/**
 * Makes the log tag that the window classes pass with a log entry.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * @param key the tag key
     * @return a tag set holding that key
     */
    public static TagSet load(String key) {
        return new TagSet(key);
    }
}
