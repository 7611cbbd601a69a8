package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

/**
 * Signals a binary record file whose format is not the one expected.
 */
public class FileFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileFormatException(String message) {
        super(message);
    }
}
