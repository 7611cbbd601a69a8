package com.sonyericsson.cs.ma3.core.login;

/**
 * Indicates an unexpected problem (e.g. communication failure) on the server side.
 */
public class ServerException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * A <code>ServerException</code> with the specified detail <code>message</code>.
     *
     * @param message The description of the exceptional condition.
     */
    public ServerException(final String message) {
	super(message);
    }

    /**
     * A <code>ServerException</code> with the specified <code>message</code> and <code>cause</code>.
     *
     * @param message The description of the exceptional condition.
     * @param cause The cause of the server exception.
     */
    public ServerException(final String message, final Throwable cause) {
	super(message, cause);
    }
}
