package com.sonyericsson.cs.ma3.core.login;

/**
 * Indicates a problem with the password (e.g. format or length).
 */
public class PasswordException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * A <code>PasswordException</code> with the specified <code>message</code> and <code>cause</code>.
     *
     * @param message The description of the exceptional condition.
     * @param cause The cause of the password exception.
     */
    public PasswordException(final String message, final Throwable cause) {
	super(message, cause);
    }

}
