package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

/**
 * Searches the scripts the server offers the user.
 */
public class SearchRequest extends PendingRequest {

    private final long systemId;

    private final long serviceId;

    private final DataServerUpdateSearchCriteria criteria;

    private DataScriptListInfo[] results = new DataScriptListInfo[0];

    public SearchRequest(long systemId, long serviceId, DataServerUpdateSearchCriteria criteria) {
        this.systemId = systemId;
        this.serviceId = serviceId;
        this.criteria = criteria;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetMainScriptListForUserRequest(systemId, serviceId, criteria);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetMainScriptListForUserResponse) {
            results = ((GetMainScriptListForUserResponse) response).getMainScriptList();
            return null;
        }
        return handleUnexpectedResponse(response);
    }

    /**
     * @return the scripts found (none before a response was read)
     */
    public DataScriptListInfo[] getResults() {
        return results;
    }
}
