/*
 * Unchecked exception for service failures, with or without a cause, so callers need not catch or
 * declare it.
 */
package com.sonyericsson.cs.ma.fc.core.services;

/**
 * Service exception.
 * 
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String msg, Throwable t) {
        super(msg, t);
    }

    public ServiceException(String msg) {
        super(msg);
    }

}
