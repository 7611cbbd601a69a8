package com.sonyericsson.cs.ma3.core.login;

/**
 * Indicates that login failed. This exception is sub-classed based on cause.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Shared state flag. */
    public static boolean flag;

    /**
     * A <code>LoginException</code> with the specified detail <code>message</code>.
     *
     * @param message The description of the exceptional condition.
     */
    public LoginException(final String message) {
	super(message);
    }

    /**
     * A <code>LoginException</code> with the specified <code>message</code> and <code>cause</code>.
     *
     * @param message The description of the exceptional condition.
     * @param cause The cause of the login exception.
     */
    public LoginException(final String message, final Throwable cause) {
	super(message, cause);
    }
}
