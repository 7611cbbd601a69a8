package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request sent by the client to the server to activate or deactivate a
 * permission profile. The new status is taken from the record status of the
 * permission profile and the request is handled by the stored procedure
 * ADMIN_SET_ACTIVE_STATUS_PERMISSION_PROFILE.
 */
public class SetActiveStatusPermissionProfileRequest extends ClientRequest {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The permission profile to activate or deactivate. */
    private DataPermissionProfile aDataPermissionProfile;
    
    /**
     * Creates a new set active status permission profile request.
     * 
     * @param aDataPermissionProfile The permission profile that will be activated or deactivated
     */
    public SetActiveStatusPermissionProfileRequest(final DataPermissionProfile aDataPermissionProfile) {
        // Stored by reference, so changes to the profile after construction are seen by
        // getPermissionProfile and getStatus.
        this.aDataPermissionProfile = aDataPermissionProfile;
        // Every permission profile request gets its own context pointing at the same servlet path.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // A scheme-less relative reference. This literal always parses, so the null
                    // return is not reached for it.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * Gets the permission profile specified in the request.
     * 
     * @return The permission profile
     */
    public DataPermissionProfile getPermissionProfile(){
        return this.aDataPermissionProfile;
    }
    
    /**
     * Get the new permission profile status from the request
     * 
     * @return The new permission profile status
     */
    public long getStatus(){
        // The new status must already be set in aRecordStatusId. A null permission profile throws
        // NullPointerException here.
        return this.aDataPermissionProfile.aRecordStatusId;
    }
    
    @Override
    public String getProcedureName() {
        // This exact name picks the stored procedure on the server side of the call, so it must
        // match that procedure.
        return "ADMIN_SET_ACTIVE_STATUS_PERMISSION_PROFILE";
    }
}
