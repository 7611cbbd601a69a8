package com.sonyericsson.cs.ma3.secs;

/**
 * The user or client is not authorised to use the SECS service.
 */
public class SecsAuthException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecsAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
