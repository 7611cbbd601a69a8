package com.sonyericsson.cs.ma3.serviceclient.api;

/**
 * Indicates that a call of the service client to the server failed.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public ServiceException(final String message) {
        super(message);
    }
}
