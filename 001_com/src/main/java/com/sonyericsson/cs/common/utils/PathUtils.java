package com.sonyericsson.cs.common.utils;

import java.io.File;

/**
 * Path helpers for the folders named in the client's settings.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * Makes a folder or file path read from the settings usable on this machine: white space around it is
     * dropped and both kinds of separator become this machine's separator.
     *
     * @param path a path from the settings, null when the setting is missing
     * @return the path with this machine's separators, "" when the setting is missing
     */
    public static String resolvePath(String path) {
        if (path == null) {
            return "";
        }
        return path.trim().replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }
}
