/*
 * Requests filter data from the server. Only the type of the reply is checked, and nothing from it
 * is stored.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilterDataRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilterDataResponse;

/**
 * Fetches filter data from server.
 */
public class FilterDataCommand extends PendingRequest {

    /**
     * Constructor.
     */
    public FilterDataCommand() {
    }

    @Override
    public ClientRequest createRequest() {
        return new GetFilterDataRequest();
    }

    @Override
    public String handleResponse(ServerResponse response) {
        // A GetFilterDataResponse counts as success and returns null. Anything else goes to
        // unexpectedResponse.
        if (response instanceof GetFilterDataResponse) {
            return null;
        }
        return unexpectedResponse(response);
    }
}
