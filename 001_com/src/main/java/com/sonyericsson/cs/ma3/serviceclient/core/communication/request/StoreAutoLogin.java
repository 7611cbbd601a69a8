/*
 * Sends a user id, a token and a ByteArrayKey as a StoreAutoLoginRequest, and keeps the single int
 * result of the matching response. The class extends PendingRequest directly and sets no return
 * code. getResult3 hands back the raw result, which is 0 until a response has been handled.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

public class StoreAutoLogin extends PendingRequest {
    private static Logger2 L = Log.getDefaultLogger();

    private long userId;
    private byte[] token;
    /**
     * Passed by reference into the request and not otherwise read.
     */
    private ByteArrayKey key;
    private int result;

    public StoreAutoLogin(long userId, byte[] token, ByteArrayKey key) {
        this.userId = userId;
        this.token = token;
        this.key = key;
    }

    @Override
    public ClientRequest createRequest() {
        return new StoreAutoLoginRequest(userId, token, key);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof StoreAutoLoginResponse) {
            L.logDebug("");
            result = ((StoreAutoLoginResponse) response).getResult();
            return null;
        } else {
            // A null or other response leaves result unchanged.
            return handleUnexpectedResponse(response);
        }
    }

    public int getResult3() {
        return result;
    }
}
