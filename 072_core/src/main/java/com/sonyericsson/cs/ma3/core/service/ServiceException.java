/*
 * Unchecked exception carrying a message and optionally a cause. Because it extends
 * RuntimeException, listing it in a throws clause, as ServiceHandler does, does not force callers
 * to catch it.
 */
package com.sonyericsson.cs.ma3.core.service;

/**
 * Represents errors from the service package.
 *
 */
public class ServiceException extends RuntimeException {
    /**
     * Fixed serialization version for the Serializable contract inherited from Throwable.
     */
    private static final long serialVersionUID = 1L;

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(String message) {
        super(message);
    }
}
