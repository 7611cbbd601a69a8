package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusPermissionProfileRequest</code>, holding the users
 * affected by the operation.
 */
public class SetActiveStatusPermissionProfileResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The users affected by this operation. */
    private DataUser[] aUserReferences;
    
    /**
     * Creates an empty set active status permission profile response.
     */
    public SetActiveStatusPermissionProfileResponse() {}

    /**
     * Creates a new set active status permission profile response.
     * 
     * @param aUserReferences The users affected by this operation
     */
    public SetActiveStatusPermissionProfileResponse(DataUser[] aUserReferences) {
        // Stored as given, with no copy or null check. An empty array means no users were
        // affected.
        this.aUserReferences = aUserReferences;
    }
    
    /**
     * Gets the users affected by this operation.
     * 
     * @return The users affected
     */
    public DataUser[] getUserReferences() {
        // The same array that was passed in. It is null after the empty constructor.
        return this.aUserReferences;
    }
}
