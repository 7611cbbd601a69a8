package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * Indicates that a login waits for the user's service card to be fetched and stored (login result 1).
 */
public class LoginPendingException extends SSException {

    private static final long serialVersionUID = 1L;
}
