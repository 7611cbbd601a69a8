/*
 * Sends a user id with a challenge byte array as a login step and records the outcome.
 * parseResponse takes the login result, the user id reported by the server and the permissions
 * from a UserLoginChallengeResponse. getLoginResult, getUserId and getPermissions read them
 * afterwards.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginChallengeRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginChallengeResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

public class UserLoginChallengeHandler extends AbstractServiceHandler {

    private long userId;
    private byte[] challenge;
    /**
     * Kept apart from userId. getUserId returns the id from the response, not the one given to the
     * constructor, and gives 0 before a response is parsed.
     */
    private long responseUserId;
    private int loginResult;
    private DataPermission[] permissions;

    public UserLoginChallengeHandler(final long userId, final byte[] challenge) {
        this.userId = userId;
        this.challenge = challenge;
    }

    @Override
    public ClientRequest createRequest() {
        return new UserLoginChallengeRequest(this.userId, this.challenge);
    }

    @Override
    public String parseResponse(final ServerResponse res) {
        if (res instanceof UserLoginChallengeResponse) {
            this.loginResult = ((UserLoginChallengeResponse) res).getLoginResult();
            this.responseUserId = ((UserLoginChallengeResponse) res).getUserId();
            this.permissions = ((UserLoginChallengeResponse) res).getPermissions();
            return null;
        }
        // Any other response type goes to the inherited error handling and leaves the stored
        // fields unchanged.
        return handleErrorResponse(res);
    }

    public int getLoginResult() {
        return this.loginResult;
    }

    public long getUserId() {
        return this.responseUserId;
    }

    public DataPermission[] getPermissions() {
        return this.permissions;
    }

}
