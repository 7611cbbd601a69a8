package com.sonyericsson.cs.ma.fc.domain.task;

import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;

/**
 * Thrown when the task that runs a service can't be created, e.g. when the service's script does not
 * compile.
 */
public class ServiceTaskCreationException extends ServiceExecutionException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     * @param errorCode the result code of the failure
     * @param cause the cause of the failure
     */
    public ServiceTaskCreationException(final String message, final int errorCode, final Throwable cause) {
        super(message, cause, errorCode);
    }
}
