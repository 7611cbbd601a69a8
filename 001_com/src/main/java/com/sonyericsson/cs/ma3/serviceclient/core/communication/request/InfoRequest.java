package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;

/**
 * Asks the server for its information: the name it answers with is what the client keeps of it.
 */
public class InfoRequest extends PendingRequest {

    private String serverName;

    @Override
    public ClientRequest createRequest() {
        return new GetServerInfoRequest();
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetServerInfoResponse) {
            serverName = ((GetServerInfoResponse) response).getServerName();
            return null;
        }
        return handleUnexpectedResponse(response);
    }

    /**
     * @return the name the server answered with, null before an answer was read
     */
    public String getFallbackInfo() {
        return serverName;
    }
}
