/*
 * Request holding a system id, a service id, an identifier array and a main-script search criteria
 * object. Each is set once in the constructor and read back unchanged through its getter, and
 * getProcedureName returns a fixed procedure name for this request.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;

public class GetMainScriptListRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private long aSystemId;
    private long aServiceId;
    /**
     * Holds the caller's array itself, not a copy, so later changes the caller makes to that array
     * show through getIdentfiers.
     */
    private DataIdentifier[] aIdentfiers;
    private DataMainScriptSearchCriteria aSearchCriteria;

    public GetMainScriptListRequest(final long pSystemId, final long pServiceId, final DataIdentifier[] pIdentifiers,
            final DataMainScriptSearchCriteria aMetaTagSearchCriteria) {

        this.aSystemId = pSystemId;
        this.aServiceId = pServiceId;
        this.aIdentfiers = pIdentifiers;
        // The fourth constructor argument, named aMetaTagSearchCriteria, is what getSearchCriteria
        // returns.
        this.aSearchCriteria = aMetaTagSearchCriteria;
    }

    public DataIdentifier[] getIdentfiers() {

        return this.aIdentfiers;
    }

    public long getServiceId() {

        return this.aServiceId;
    }

    public long getSystemId() {

        return this.aSystemId;
    }

    public DataMainScriptSearchCriteria getSearchCriteria() {

        return this.aSearchCriteria;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_GET_MAIN_SCRIPT_LIST_CACHED";
    }
}
