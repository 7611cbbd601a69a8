package com.sonyericsson.cs.ma3.serviceclient.api;

/**
 * Indicates that a call of the service client to the server failed.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    /**
     * @param message the description of the failure
     */
    public ServiceException(final String message) {
        this(message, 0);
    }

    /**
     * @param message the description of the failure
     * @param errorCode the code of the failure (10: the Bluetooth service is not installed)
     */
    public ServiceException(final String message, final int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @return the code of the failure, 0 if none was given
     */
    public int getErrorCode() {
        return errorCode;
    }
}
