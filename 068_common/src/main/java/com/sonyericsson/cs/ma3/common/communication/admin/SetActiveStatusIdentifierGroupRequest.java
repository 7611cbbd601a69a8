package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate an
 * identifier group. The new status is taken from the record status of the
 * identifier group and the request is handled by the stored procedure
 * ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_GROUP.
 */
public class SetActiveStatusIdentifierGroupRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The identifier group to activate or deactivate. */
    private DataIdentifierGroup aDataIdentifierGroup;
    
    /**
     * Creates a new set active status identifier group request.
     * 
     * @param aDataIdentifierGroup The identifier group that will be activated 
     * or deactivated.
     */
    public SetActiveStatusIdentifierGroupRequest(final DataIdentifierGroup aDataIdentifierGroup) {
        // Stored by reference, so changes to the group before sending are seen by
        // getIdentifierGroup and getStatus.
        this.aDataIdentifierGroup = aDataIdentifierGroup;
        // Each identifier group request gets its own context, and all of them point at the same
        // servlet path.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // A scheme-less relative reference. This literal always parses, so the null
                    // branch is not reached for it.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * Gets the identifier group specified in the request.
     * 
     * @return The identifier group
     */
    public DataIdentifierGroup getIdentifierGroup(){
        return this.aDataIdentifierGroup;
    }
    
    /**
     * Get the new identifier group status from the request
     * 
     * @return The new identifier group status
     */
    public long getStatus(){
        // The new status must already be in aRecordStatusId. A null identifier group throws
        // NullPointerException here.
        return this.aDataIdentifierGroup.aRecordStatusId;
    }
    
    @Override
    public String getProcedureName() {
        // This exact name selects the stored procedure, so renaming one side without the other
        // breaks the call.
        return "ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_GROUP";
    }
}
