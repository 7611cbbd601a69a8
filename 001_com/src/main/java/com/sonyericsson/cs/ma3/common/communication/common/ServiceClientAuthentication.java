package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Authentication of a service client installation: the token that the server handed out when the
 * client authenticated.
 */
public class ServiceClientAuthentication implements Authentication {

    private static final long serialVersionUID = 1L;

    private final byte[] aToken;

    public ServiceClientAuthentication(byte[] token) {
        aToken = token;
    }

    /**
     * @return the authentication token
     */
    public byte[] getToken() {
        return aToken;
    }
}
