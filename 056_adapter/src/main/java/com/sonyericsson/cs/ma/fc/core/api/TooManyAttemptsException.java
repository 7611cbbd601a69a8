package com.sonyericsson.cs.ma.fc.core.api;

/**
 * Thrown when the number of login attempts has reached its limit.
 */
public class TooManyAttemptsException extends Exception {

    private static final long serialVersionUID = 1L;

}
