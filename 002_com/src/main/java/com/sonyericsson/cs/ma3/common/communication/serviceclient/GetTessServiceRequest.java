/*
 * Request holding a service id, a domain id and a secure pass, all final and set once by the
 * constructor, plus a response version; getProcedureName returns a fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetTessServiceRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final long aServiceId;

    private final long aDomainId;

    private final long aSecurePass;

    private final int aResponseVersion;

    public GetTessServiceRequest(final long pServiceId, final long pDomainId, final long pSecurePass) {

        this.aServiceId = pServiceId;
        this.aDomainId = pDomainId;
        this.aSecurePass = pSecurePass;
        // The only constructor sets this final field to 1, so getResponseVersion always returns 1.
        this.aResponseVersion = 1;
    }

    public long getServiceId() {

        return this.aServiceId;
    }

    /**
     * @return the aDomainId
     */
    public long getDomainId() {

        return this.aDomainId;
    }

    /**
     * @return the aSecurePass
     */
    public long getSecurePass() {

        return this.aSecurePass;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_GET_TESS_SERVICE";
    }

    public int getResponseVersion() {

        return this.aResponseVersion;
    }
}
