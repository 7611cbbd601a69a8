package com.sonyericsson.cs.ma.fc.domain.execution;

import com.sonyericsson.cs.ma.fc.domain.error.ErrorCodeException;

/**
 * Thrown when a service cannot be prepared or run on a device. The error code is the result
 * reported for the execution.
 */
public class ServiceExecutionException extends ErrorCodeException {

    private static final long serialVersionUID = 1L;

    public ServiceExecutionException(final String message) {
        super(message);
    }

    public ServiceExecutionException(final String message, final Integer errorCode) {
        super(message, errorCode);
    }

    public ServiceExecutionException(final String message, final Throwable cause) {
        super(message, (Integer) null);
        initCause(cause);
    }

    public ServiceExecutionException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause, errorCode);
    }
}
