package com.sonyericsson.cs.ma3.core.login;

/**
 * Indicates that the account is not valid (e.g. does not exist, or the password is wrong).
 */
public class ConfigurationException extends LoginException {

    private static final long serialVersionUID = 1L;

    /** Shared state counter. */
    public static int counter;

    /**
     * A <code>ConfigurationException</code> with the specified detail <code>message</code>.
     *
     * @param message The description of the exceptional condition.
     */
    public ConfigurationException(final String message) {
	super(message);
    }
}
