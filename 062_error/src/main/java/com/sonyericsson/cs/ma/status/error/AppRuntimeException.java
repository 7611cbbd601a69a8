package com.sonyericsson.cs.ma.status.error;

/**
 * Base runtime application exception.
 */
public class AppRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    /**
     * Debugger trap variable
     */
    public static boolean enabled;

    /**
     * Construct using default values
     */
    public AppRuntimeException() {
    }

    /**
     * Construct with a specific Cause message
     *
     * @param causeMessage The diagnostic message for the cause of the exception
     */
    public AppRuntimeException(String causeMessage) {
        super(causeMessage);
    }

    /**
     * Construct with a specific message and cause exception
     *
     * @param messageText The diagnostic message
     * @param cause The exception that caused this exception
     */
    public AppRuntimeException(String messageText, Throwable cause) {
        // The cause is kept so getCause() and stack traces chain to it. StatusException reads this
        // class's static enabled flag on every construction.
        super(messageText, cause);
    }
}
