/*
 * Sends a client id with challenge bytes as a UserLoginChallengeRequest. From the matching
 * response it keeps a login result, a user id and an array of DataPermission entries. The getters
 * read those fields with no return-code check, so they return 0, 0 and null until handleResponse
 * has run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginChallengeRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginChallengeResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

public class UserLoginChallenge extends PendingRequest {

    private long clientId;
    private byte[] challengeData;
    private int loginResult;
    private long userId;
    /**
     * Holds the response's array itself. getPermissions returns that same reference, so any change
     * a caller makes to the array is seen here too.
     */
    private DataPermission[] permissions;

    public UserLoginChallenge(long clientId, byte[] challengeData) {
        this.clientId = clientId;
        this.challengeData = challengeData;
    }

    @Override
    public ClientRequest createRequest() {
        return new UserLoginChallengeRequest(clientId, challengeData);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof UserLoginChallengeResponse) {
            loginResult = ((UserLoginChallengeResponse) response)
                    .getLoginResult();
            userId = ((UserLoginChallengeResponse) response).getUserId();
            permissions = ((UserLoginChallengeResponse) response)
                    .getPermissions();
            return null;
        } else {
            // A null or unexpected response leaves all three result fields untouched.
            return handleUnexpectedResponse(response);
        }
    }

    public int getLoginResult() {
        return loginResult;
    }

    public long getUserId() {
        return userId;
    }

    public DataPermission[] getPermissions() {
        return permissions;
    }
}
