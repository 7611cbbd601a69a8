package com.sonyericsson.cs.ma3.serviceclient.core.errors;

public class ResponseException extends RequestException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new {@code ResponseException} object.
     * 
     * @param error
     *            the error
     * @param detail
     *            the detail
     * @param cause
     *            the cause
     */
    public ResponseException(String error, String detail, Exception cause) {
        super(error, detail, cause);
    }
}
