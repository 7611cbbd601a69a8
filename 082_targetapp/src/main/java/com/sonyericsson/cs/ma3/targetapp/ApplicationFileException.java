/*
 * Checked exception raised when the application-file registry cannot read, parse, create or write
 * its backing storage.
 */
package com.sonyericsson.cs.ma3.targetapp;

public class ApplicationFileException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApplicationFileException(String message) {
        super(message);
    }

    public ApplicationFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
