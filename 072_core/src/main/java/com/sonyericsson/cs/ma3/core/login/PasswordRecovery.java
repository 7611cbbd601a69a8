package com.sonyericsson.cs.ma3.core.login;

/**
 * contains functionality for password recovery.
 */
public interface PasswordRecovery {

    /**
     * Requests a new password for the specified username and e-mail.
     *
     * @param username
     *            a username to request a new password for.
     * @param email
     *            a e-mail to notify of the new password to.
     *
     * @return the result of the request.
     */
    PasswordRequestResult requestNewPassword(String username, String email);

    /**
     * Returns if the user is allowed to request passwords.
     *
     * @return <code>true</code> if it's allowed to request passwords, <code>false</code> otherwise.
     */
    boolean allowedToRequestNewPassword();
}
