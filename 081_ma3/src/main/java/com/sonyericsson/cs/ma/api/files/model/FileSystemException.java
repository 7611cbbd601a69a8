package com.sonyericsson.cs.ma.api.files.model;

/**
 * Signals that a path can't be looked up in a {@link FileSystem}.
 */
public class FileSystemException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message
     */
    public FileSystemException(final String message) {
        super(message);
    }
}
