package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate a
 * domain. The new status is taken from the record status of the domain and
 * the request is handled by the stored procedure ADMIN_SET_ACTIVE_STATUS_DOMAIN.
 */
public class SetActiveStatusDomainRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The domain to activate or deactivate. */
    private DataDomain aDataDomain;
    
    /**
     * Creates a new request to activate or deactivate a domain.
     * 
     * @param aDataDomain The domain that should be activated or deactivated
     */
    public SetActiveStatusDomainRequest(final DataDomain aDataDomain) {
        // Kept by reference, so edits to the domain after construction are seen by getDomain and
        // getStatus.
        this.aDataDomain = aDataDomain;
        // Every domain request carries its own context pointing at the same servlet path.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // A scheme-less relative reference. This literal always parses, so the null
                    // return never happens for it.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * Gets the domain that should be activated or deactivated.
     * 
     * @return The domain that should be activated or deactivated
     */
    public DataDomain getDomain(){
        return this.aDataDomain;
    }
    
    /**
     * Get the new domain status from the request
     * 
     * @return The new domain status
     */
    public long getStatus(){
        // The caller sets the new status in aRecordStatusId before sending. A null domain throws
        // NullPointerException here.
        return this.aDataDomain.aRecordStatusId;
    }
    
    @Override
    public String getProcedureName() {
        // Must match the stored procedure name exactly, or the request selects no procedure.
        return "ADMIN_SET_ACTIVE_STATUS_DOMAIN";
    }
}
