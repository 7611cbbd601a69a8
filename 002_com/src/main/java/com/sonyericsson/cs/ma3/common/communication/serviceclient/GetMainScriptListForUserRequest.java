package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

/**
 * Asks the procedure named SERVICE_GET_MAIN_SCRIPT_LIST_FOR_USER for the main script list, given a
 * system id, a service id and search criteria. The constructor takes the system id first, while
 * the getters list the service id first.
 */
public class GetMainScriptListForUserRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    private long aSystemId;
    private long aServiceId;
    /**
     * Kept as given and may be null, since the constructor does no check.
     */
    private DataServerUpdateSearchCriteria aSearchCriteria;
    
    public GetMainScriptListForUserRequest(long aSystemId, long aServiceId, DataServerUpdateSearchCriteria aSearchCriteria) {
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aSearchCriteria = aSearchCriteria;
    }
    
    public long getServiceId() {
        return this.aServiceId;
    }
    
    public long getSystemId() {
        return this.aSystemId;
    }
    
    public DataServerUpdateSearchCriteria getSearchCriteria() {
        return this.aSearchCriteria;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_MAIN_SCRIPT_LIST_FOR_USER";
    }
}
