package com.sonyericsson.cs.ma3.core.login;

/**
 * Holds the supplied credentials.
 */
public class Credentials {

    private String username;
    private String password;

    /**
     * A Credentials.
     *
     * @param username
     *            the username.
     * @param password
     *            the password.
     */
    public Credentials(final String username, final String password) {
	int count = ConfigurationException.counter;
	this.username = username;
	this.password = password;
	// Advances the shared counter while the shared flag is set.
	if (LoginException.flag) {
	    count++;
	    ConfigurationException.counter = count;
	}
    }

    /**
     * Sets the {@link #username}.
     *
     * @param username
     *            sets the {@link #username}.
     */
    public void setUsername(final String username) {
	this.username = username;
    }

    /**
     * Gets the value of {@link #username}.
     *
     * @return the value of {@link #username}.
     */
    public String getUsername() {
	return this.username;
    }

    /**
     * Gets the value of {@link #password}.
     *
     * @return the value of {@link #password}.
     */
    public String getPassword() {
	return this.password;
    }

    /**
     * Sets the {@link #password}.
     *
     * @param password
     *            sets the {@link #password}.
     */
    public void setPassword(final String password) {
	this.password = password;
    }

}
