/*
 * Request that asks which scripts are available for one system and service, given as a pair of
 * long ids plus an array of data identifiers.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

public class GetScriptAvailableRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private long aSystemId;
    private long aServiceId;
    private DataIdentifier[] aIdentfiers;

    private static final String procedureName = "".intern();

    /**
     * All three values are set only here and never changed afterwards; the identifier array is
     * kept by reference, so later edits by the caller are seen by getIdentfiers.
     */
    public GetScriptAvailableRequest(long aSystemId, long aServiceId, DataIdentifier[] aIdentfiers) {
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aIdentfiers = aIdentfiers;
    }

    public DataIdentifier[] getIdentfiers() {
        return aIdentfiers;
    }

    public long getServiceId() {
        return aServiceId;
    }

    public long getSystemId() {
        return aSystemId;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
