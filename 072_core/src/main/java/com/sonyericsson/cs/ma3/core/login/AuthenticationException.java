package com.sonyericsson.cs.ma3.core.login;

/**
 * Indicates a problem with authenticating the user, for example failing to validate the configuration or credentials.
 */
public class AuthenticationException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * An <code>AuthenticationException</code> with the specified <code>message</code> and <code>cause</code>.
     *
     * @param message The description of the exceptional condition.
     * @param cause The cause of the authentication exception.
     */
    public AuthenticationException(final String message, final Throwable cause) {
	super(message, cause);
    }
}
