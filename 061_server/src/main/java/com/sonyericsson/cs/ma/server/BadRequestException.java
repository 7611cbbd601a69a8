package com.sonyericsson.cs.ma.server;

/**
 * Used to indicate that a request is invalid.
 */
public class BadRequestException extends Exception {

    /**
     * Fixed so that serialized instances stay compatible across rebuilds of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Initializes the exception.
     */
    public BadRequestException() {

    }

    /**
     * Initializes the exception with a message.
     *
     * @param pMsg the message.
     */
    public BadRequestException(final String pMsg) {
        super(pMsg);
    }

}
