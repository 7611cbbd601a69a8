package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * Indicates that the service card of the user could not be used for a login.
 */
public class SSException extends Exception {

    private static final long serialVersionUID = 1L;
}
