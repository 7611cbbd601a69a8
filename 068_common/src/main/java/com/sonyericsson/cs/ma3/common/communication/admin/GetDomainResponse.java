package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;

/**
 * Represents a response for a given Domain id.
 *
 */
public class GetDomainResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the domain as passed; nothing here checks for null, so a null domain is returned
     * unchanged.
     */
    private DataDomain aDomain;

    /**
     * Creates a new response for a given DataDomain id
     *
     * @param aDomain
     *            the dataDomain
     *
     */
    public GetDomainResponse(final DataDomain aDomain) {
        this.aDomain = aDomain;
    }

    /**
     * Get the data domain IF.
     *
     * @return The data domain.
     *
     */
    public DataDomain getDomain() {
        return aDomain;
    }

}
