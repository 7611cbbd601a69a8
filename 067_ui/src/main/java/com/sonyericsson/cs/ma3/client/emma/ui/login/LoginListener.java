package com.sonyericsson.cs.ma3.client.emma.ui.login;

/**
 * Told when the login, or the start of the client after it, failed for good: the client can't go on and ends.
 */
public interface LoginListener {

    /**
     * The login or the start after it failed; the user has been told why.
     */
    void onLoginFailed();
}
