/*
 * Sends a login with a user name, password and device key, and keeps what the server answers.
 * createRequest packs the three constructor values into an SCMCLoginRequest. handleResponse copies
 * the return code, login result and session id out of a matching SCMCLoginResponse. Callers read
 * the outcome through the getters only after a response has been handled; until then the numeric
 * fields hold their Java default of 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCLoginResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;

public class ScmcLogin extends ScmcOperation {
    private static Logger2 L = Log.getDefaultLogger();

    private String userName;
    private String password;
    private String deviceKey;
    /**
     * Set only by handleResponse, so it stays 0 until a login response arrives.
     */
    private int loginResult;
    private long sessionId;

    public ScmcLogin(String userName, String password, String deviceKey) {
        this.userName = userName;
        this.password = password;
        this.deviceKey = deviceKey;
    }

    @Override
    public ClientRequest createRequest() {
        return new SCMCLoginRequest(userName, password, deviceKey);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SCMCLoginResponse) {
            L.logDebug("");
            SCMCLoginResponse loginResponse = (SCMCLoginResponse) response;
            // returnCode is an inherited field, not declared in this class.
            returnCode = loginResponse.getReturnCode();
            loginResult = loginResponse.getLoginResult();
            sessionId = loginResponse.getSessionId();

            L.logDebug("" + returnCode);
            L.logDebug("" + sessionId);
            L.logDebug("" + loginResult);
            return null;
        } else {
            // Any other response type, including null (instanceof is false for null), goes to the
            // inherited handler and its String is returned unchanged. The stored fields keep their
            // earlier values.
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * Calls checkReturnCode before handing back the result, so it may throw CommunicationException
     * instead; getSessionId has no such check.
     */
    public int getLoginResult() throws CommunicationException {
        checkReturnCode();
        return loginResult;
    }

    public long getSessionId() {
        return sessionId;
    }
}
