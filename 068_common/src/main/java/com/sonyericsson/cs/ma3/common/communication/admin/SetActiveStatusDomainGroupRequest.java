package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate a
 * domain group. The new status is taken from the record status of the
 * domain group and the request is handled by the stored procedure
 * ADMIN_SET_ACTIVE_STATUS_DOMAIN_GROUP.
 */
public class SetActiveStatusDomainGroupRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The domain group to activate or deactivate. */
    private DataDomainGroup aDataDomainGroup;
    
    /**
     * Creates a new set active status domain group request.
     * 
     * @param aDataDomainGroup The domain group that will be activated or deactivated
     */
    public SetActiveStatusDomainGroupRequest(final DataDomainGroup aDataDomainGroup) {
        // The domain group is stored by reference, not copied, so later changes to it before
        // sending also change what getDomainGroup and getStatus report.
        this.aDataDomainGroup = aDataDomainGroup;
        // The context is set per instance through the inherited field, so every request of this
        // type targets the same servlet path.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // A relative reference with no scheme. This literal always parses, so the null
                    // branch is not reached.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * Gets the domain group specified in the request.
     * 
     * @return The domain group
     */
    public DataDomainGroup getDomainGroup(){
        return this.aDataDomainGroup;
    }
    
    /**
     * Get the new domain group status from the request
     * 
     * @return The new domain group status
     */
    public long getStatus(){
        // The caller sets aRecordStatusId on the domain group before building the request. A null
        // domain group throws NullPointerException here.
        return this.aDataDomainGroup.aRecordStatusId;
    }
    
    @Override
    public String getProcedureName() {
        // This exact name selects the stored procedure, so it must stay in step with the procedure
        // of that name.
        return "ADMIN_SET_ACTIVE_STATUS_DOMAIN_GROUP";
    }
}
