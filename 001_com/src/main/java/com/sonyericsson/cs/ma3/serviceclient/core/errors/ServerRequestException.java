package com.sonyericsson.cs.ma3.serviceclient.core.errors;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

public class ServerRequestException extends RequestException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new {@code ServerRequestException} object with a specified error.
     * 
     * @param error
     *            the error to indicate a problem with the request.
     */
    public ServerRequestException(String error) {
        super((FormattedMessage) null, error, null);
    }

    /**
     * Creates a new {@code ServerRequestException} object holding information about a request error.
     * 
     * @param error
     *            the error message.
     * @param detail
     *            the more specified detail message.
     */
    public ServerRequestException(String error, String detail) {
        super(error, detail, null);
    }

    /**
     * Constructor.
     * 
     * @param error
     *            cause error
     * @param message
     *            the error message
     */
    public ServerRequestException(String message, Exception error) {
        super(message, null, error);
    }
    
    /**
     * Constructor.
     * 
     * @param error
     *            cause error
     * @param message
     *            the detail message
     */
    public ServerRequestException(Exception error, String message) {
        super((FormattedMessage) null, message, error);
    }

    /**
     * Constructor.
     * 
     * @param error
     *            cause detail
     * @param detail
     *            summary error
     * @param cause
     *            the exception that caused this one
     */
    public ServerRequestException(String error, String detail, Exception cause) {
        super(error, detail, cause);
    }
}
