/*
 * Looks up an alias: the request carries only the alias. A matching UserAliasResponse supplies a
 * user name, password bytes, key bytes and an int result, each copied into a field for its getter.
 * getDescription builds its text from the alias through RequestDescriptions, so a description is
 * available before any response arrives.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestDescriptions;

public class UserAliasQuery extends PendingRequest {
    private static Logger2 L = Log.getDefaultLogger();

    private String alias;
    private String userName;
    /**
     * Null until a UserAliasResponse has been handled. The getter hands out the field itself; no
     * copy is made here.
     */
    private byte[] password;
    private byte[] key;
    private int result;

    public UserAliasQuery(String alias) {
        this.alias = alias;
    }

    @Override
    public ClientRequest createRequest() {
        return new UserAliasRequest(alias);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof UserAliasResponse) {
            L.logDebug("");
            // Each value is cast and read separately, but all four come from the same response
            // object.
            userName = ((UserAliasResponse) response).getUserName();
            password = ((UserAliasResponse) response).getPassword();
            key = ((UserAliasResponse) response).getKey();
            result = ((UserAliasResponse) response).getResult();

            return null;
        } else {
            return handleUnexpectedResponse(response);
        }
    }

    @Override
    public String getDescription() {
        // Depends only on the constructor's alias, never on response data.
        return RequestDescriptions.describe(alias);
    }

    public String getUserName() {
        return userName;
    }

    public byte[] getPassword() {
        return password;
    }

    public byte[] getKey() {
        return key;
    }

    public int getResult() {
        return result;
    }
}
