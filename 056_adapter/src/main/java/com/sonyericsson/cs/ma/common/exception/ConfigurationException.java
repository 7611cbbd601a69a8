package com.sonyericsson.cs.ma.common.exception;

/**
 * Thrown when a setting can't be stored.
 */
public class ConfigurationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     * @param cause the cause
     */
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
