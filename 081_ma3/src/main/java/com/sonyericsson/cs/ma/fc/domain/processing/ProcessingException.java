package com.sonyericsson.cs.ma.fc.domain.processing;

import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;

/**
 * Thrown when a service run on a device fails.
 */
public class ProcessingException extends ServiceExecutionException {

    private static final long serialVersionUID = 1L;

    public ProcessingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
