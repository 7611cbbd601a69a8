package com.sonyericsson.cs.ma.domain.ta;

/**
 * TA File exceptions.
 *
 */

public class TAFileException extends Exception {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new exception with the specified detail message.
     * @param message Detail message
     */
    protected TAFileException(String message) {
        super(message);
    }
}
