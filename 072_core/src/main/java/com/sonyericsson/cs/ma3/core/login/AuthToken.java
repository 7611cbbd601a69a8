package com.sonyericsson.cs.ma3.core.login;

/**
 * Holds the supplied auth token.
 */
public class AuthToken {

    private static final String nullValueMessage = "";
    private final String value;

    /**
     * An AuthToken.
     *
     * @param value
     *            the token value.
     */
    public AuthToken(final String value) {
	if (value == null) {
	    throw new IllegalArgumentException(nullValueMessage);
	}
	this.value = value;
    }

    /**
     * Gets the token value.
     *
     * @return the token value. The returned {@link String} is never <code>null</code>.
     */
    public String getValue() {
	return this.value;
    }

}
