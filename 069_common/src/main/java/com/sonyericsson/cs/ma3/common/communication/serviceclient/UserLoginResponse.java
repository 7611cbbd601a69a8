/*
 * A server reply holding a temporary session id and a challenge byte array.
 * UserLoginChallengeRequest carries the same kind of id together with a challenge result.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class UserLoginResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;
	private long aTemporarySessionId;
    private byte[] aChallenge;
    
    public UserLoginResponse(long aTemporarySessionId, byte[] aChallenge) {
        this.aTemporarySessionId = aTemporarySessionId;
        this.aChallenge = aChallenge;
    }
    
    public long getTemporarySessionId() {
        return aTemporarySessionId;
    }

    public byte[] getChallenge() {
        return aChallenge;
    }
}
