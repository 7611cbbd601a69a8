/*
 * Sends a user id and a Properties set of user data as an SCMCUpdateUserDataRequest, and records
 * the return code and update result from the matching response. handleResponse fills those fields;
 * getUpdateDataResult then checks the return code before exposing the result.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCUpdateUserDataRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCUpdateUserDataResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;

import java.util.Properties;

public class ScmcUpdateUserData extends ScmcOperation {
    private static Logger2 L = Log.getDefaultLogger();

    private long userId;
    /**
     * Passed into the request exactly as given; this class neither reads nor changes it.
     */
    private Properties userData;
    private int updateResult;

    public ScmcUpdateUserData(long userId, Properties userData) {
        this.userId = userId;
        this.userData = userData;
    }

    @Override
    public ClientRequest createRequest() {
        return new SCMCUpdateUserDataRequest(userId, userData);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SCMCUpdateUserDataResponse) {
            L.logDebug("");
            SCMCUpdateUserDataResponse updateUserDataResponse = 
                (SCMCUpdateUserDataResponse) response;
            returnCode = updateUserDataResponse.getReturnCode();
            updateResult = updateUserDataResponse.getUpdateDataResult();

            L.logDebug("" + updateResult);
            return null;
        } else {
            // A null or non-matching response leaves updateResult at its previous value, which is
            // 0 if no response has been stored.
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * May throw CommunicationException from checkReturnCode instead of returning the stored value.
     */
    public int getUpdateDataResult() throws CommunicationException {
        checkReturnCode();
        return updateResult;
    }
}
