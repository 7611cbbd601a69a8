/*
 * Request carrying a user id, a password byte array and a crypt key, set in the constructor and
 * read back by the getters; getProcedureName returns a fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

/**
 * <b>Purpose:</b> Stores the auto login data on the Service Client server.
 */
public class StoreAutoLoginRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private ByteArrayKey aCryptKey;

    private byte[] aPassword;

    private long aUserId;

    /**
     * Creates a new instance of <code>StoreAutoLoginRequest</code>.
     */
    public StoreAutoLoginRequest(final long aUserId, final byte[] aPassword, final ByteArrayKey aCryptKey) {

        // The parameters share the field names, so the this. prefix is needed here; without it
        // each line would assign a parameter to itself and the fields would stay 0 or null.
        this.aUserId = aUserId;
        this.aPassword = aPassword;
        this.aCryptKey = aCryptKey;
    }

    public long getUserId() {

        return this.aUserId;
    }

    public byte[] getPassword() {

        return this.aPassword;
    }

    public ByteArrayKey getCryptKey() {

        return this.aCryptKey;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_STORE_AUTO_LOGIN";
    }
}
