package com.sonyericsson.cs.ma3.core.exception;

/**
 * A service request failed; carries the error code of the failure.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public ServiceException(final String message, final int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ServiceException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + errorCode + ")";
    }
}
