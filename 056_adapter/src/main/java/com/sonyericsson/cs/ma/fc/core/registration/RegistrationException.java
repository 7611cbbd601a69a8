package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * Thrown when a registered user can not be stored.
 */
public class RegistrationException extends Exception {

    private static final long serialVersionUID = 1L;

    public RegistrationException(String message, Throwable cause) {
        super(message, cause);
    }

}
