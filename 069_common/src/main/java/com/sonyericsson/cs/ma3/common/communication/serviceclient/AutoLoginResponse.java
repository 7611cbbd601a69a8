package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

/**
 * Contains data for autoLogin request
 */
public class AutoLoginResponse extends ServerResponse {

    private String aUserName;
    private byte[] aPassword;
    private ByteArrayKey aKey;
    private int aResult;

    private static final long serialVersionUID = 1L;

    public static final int AUTOLOGIN_OK = 1;
    public static final int AUTOLOGIN_NOT_FOUND = 2;
    public static final int AUTOLOGIN_SYSTEM_FAULT = 3;

    /**
     * @param userName
     *            user name
     * @param password
     *            password
     * @param key
     *            key
     * @param result
     *            result
     */
    public AutoLoginResponse(final String userName, final byte[] password, final ByteArrayKey key,
            final int result) {
        aUserName = userName;
        aPassword = password;
        aKey = key;
        aResult = result;
    }

    /**
     * Getter for user name
     * 
     * @return user name
     */
    public String getUserName() {
        return aUserName;
    }

    /**
     * Getter for password
     * 
     * @return password
     */
    public byte[] getPassword() {
        return aPassword;
    }

    /**
     * Getter for key
     * 
     * @return key
     */
    public ByteArrayKey getKey() {
        return aKey;
    }

    /**
     * Getter for result
     * 
     * @return result
     */
    public int getResult() {
        return aResult;
    }
}
