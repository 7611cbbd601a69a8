package com.sonyericsson.cs.ma.b.synch;

import com.sonyericsson.cs.ma.status.error.StatusException;

import org.eclipse.core.runtime.IStatus;

/**
 * Exception that indicates some kind of error during product synch.
 */
public class ProductSyncException extends StatusException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param status status which can be used to pass additional information
     * @param message detail message about the exception
     */
    ProductSyncException(IStatus status, String message) {
        super(status, message);
    }
}
