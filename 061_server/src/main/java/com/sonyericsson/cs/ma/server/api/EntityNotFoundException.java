package com.sonyericsson.cs.ma.server.api;

/**
 * Failed to find an object otherwise supposed to exist
 *
 */
public class EntityNotFoundException extends Exception {

    /**
     * Exception is Serializable; a fixed ID keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an instance of this class with the given message and cause.
     *
     * @param message the exception message
     * @param cause the exception that caused this to be thrown
     */
    public EntityNotFoundException(final String message, final Throwable cause) {
        // Chaining keeps the stack trace of the lower-level failure.
        super(message, cause);
    }

    /**
     * Constructs an instance of this class with the given message.
     *
     * @param message the exception message
     */
    public EntityNotFoundException(final String message) {
        super(message);
    }

}
