package com.sonyericsson.cs.common.io.exception;

import java.io.IOException;

/**
 * Thrown when the content of a file can not be written to the file store.
 */
public class ContentException extends IOException {
    private static final long serialVersionUID = 1L;
}
