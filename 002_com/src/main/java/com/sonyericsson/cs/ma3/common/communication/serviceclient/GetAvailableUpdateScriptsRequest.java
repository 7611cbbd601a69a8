/*
 * Asks the procedure named SERVICE_GET_AVAILABLE_UPDATE_SCRIPTS for update scripts, given a system
 * id, a service id and a list of data identifiers. The list is kept by reference and may be null,
 * since the constructor does no check.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.List;

public class GetAvailableUpdateScriptsRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final long aSystemId;
    private final long aServiceId;
    /**
     * Held as the caller's list, so the caller's changes show up in getIdentfiers.
     */
    private final List<DataIdentifier> aIdentfiers;
    
    public GetAvailableUpdateScriptsRequest(final long aSystemId, final long aServiceId, final List<DataIdentifier> aIdentfiers) {
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aIdentfiers = aIdentfiers;
    }
    
    @Override
    public String getProcedureName() {
        return "SERVICE_GET_AVAILABLE_UPDATE_SCRIPTS";
    }

    public long getSystemId() {
        return aSystemId;
    }

    public long getServiceId() {
        return aServiceId;
    }

    public List<DataIdentifier> getIdentfiers() {
        return aIdentfiers;
    }
}
