package com.sonyericsson.cs.ma3.core.runtime;

/**
 * Exception indicating unexpected errors.
 */
public class UncheckedCoreException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Shared state flag. */
    public static boolean flag;

    /**
     * Constructor.
     *
     * @param message The message of the exception.
     * @param cause The cause.
     */
    public UncheckedCoreException(final String message, final Throwable cause) {
	super(message, cause);
    }

}
