/*
 * Sends a reset-key request carrying a user id, a user name and a byte payload, and takes a byte
 * payload back from the SCMCResetKeyResponse. The datapackage field holds the outgoing bytes first
 * and the returned bytes afterwards. createRequest must therefore run before handleResponse, or
 * the request would carry the server's bytes instead of the constructor's.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCResetKeyRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCResetKeyResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;

public class ScmcResetKey extends ScmcOperation {
    private static Logger2 L = Log.getDefaultLogger();

    private long userId;
    private String userName;
    /**
     * Shared between request and response: handleResponse replaces it.
     */
    private byte[] datapackage;

    public ScmcResetKey(long userId, String userName, byte[] datapackage) {
        this.userId = userId;
        this.userName = userName;
        this.datapackage = datapackage;
    }

    @Override
    public ClientRequest createRequest() {
        return new SCMCResetKeyRequest(userId, userName, datapackage);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SCMCResetKeyResponse) {
            L.logDebug("");
            SCMCResetKeyResponse resetKeyResponse = 
                (SCMCResetKeyResponse) response;
            returnCode = resetKeyResponse.getReturnCode();
            // Overwrites the constructor's payload, so a later createRequest would send these
            // returned bytes.
            datapackage = resetKeyResponse.getDatapackage();

            return null;
        } else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * Before any response is handled, this returns the array passed to the constructor, once
     * checkReturnCode has passed.
     */
    public byte[] getDatapackage() throws CommunicationException {
        checkReturnCode();
        return datapackage;
    }
}
