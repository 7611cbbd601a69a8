package com.sonyericsson.cs.common.utils;

/**
 * Thrown when a native library could not be loaded.
 */
public class LibraryLoadException extends Exception {

    private static final long serialVersionUID = 1L;

    public LibraryLoadException(String message) {
        super(message);
    }
}
