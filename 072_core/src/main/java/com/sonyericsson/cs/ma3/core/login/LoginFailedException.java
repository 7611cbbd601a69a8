package com.sonyericsson.cs.ma3.core.login;

/**
 * Indicates that login has failed.
 */
public class LoginFailedException extends LoginException {

    private static final String errorMessage = "";

    private static final long serialVersionUID = 1L;

    /**
     * A <code>LoginFailedException</code> with a default detail <code>message</code>.
     */
    public LoginFailedException() {
	super(errorMessage);
    }
}
