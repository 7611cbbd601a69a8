package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks the procedure named SERVICE_GET_ICON for an icon, given its id, a last-updated value and a
 * secure pass. All three are plain longs stored unchanged.
 */
public class GetIconRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private long aIconId;
    private long aIconLastUpdated;
    private long aSecurePass;

    public GetIconRequest(long aIconId, long aIconLastUpdated, long aSecurePass) {
        this.aIconId = aIconId;
        this.aIconLastUpdated = aIconLastUpdated;
        this.aSecurePass = aSecurePass;
    }

    public long getIconId() {
        return this.aIconId;
    }

    public long getIconLastUpdated() {
        return this.aIconLastUpdated;
    }

    /**
     * The pass is returned exactly as it was given to the constructor.
     */
    public long getSecurePass() {
        return aSecurePass;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_ICON";
    }
}
