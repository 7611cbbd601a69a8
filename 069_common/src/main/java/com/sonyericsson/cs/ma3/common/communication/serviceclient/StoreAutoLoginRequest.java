/*
 * Client request carrying a user id, a password as bytes and a ByteArrayKey for storing auto login
 * details. All three are set once in the constructor. The getters return the same references, so
 * the password array can still be changed by whoever holds it.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

public class StoreAutoLoginRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private long aUserId;
    private byte[] aPassword;
    private ByteArrayKey aCryptKey;

    private final static String procedureName;

    static {
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            // Keys 23, 50, 109, 127, 61 rotate by index modulo 5, so index 5 uses 23 again.
            procedureNameCharArray[i] ^= i % 5 == 0 ? 23 : i % 5 == 1 ? 50 : i % 5 == 2 ? 109 : i % 5 == 3 ? 127
                    : 61;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    public StoreAutoLoginRequest(long userId, byte[] password, ByteArrayKey cryptKey) {
        aUserId = userId;
        aPassword = password;
        aCryptKey = cryptKey;
    }

    public long getUserId() {
        return aUserId;
    }

    public byte[] getPassword() {
        return aPassword;
    }

    public ByteArrayKey getCryptKey() {
        return aCryptKey;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
