package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusIdentifierGroupRequest</code>. It holds either the
 * identifier group with its new status or the items affected by the operation.
 */
public class SetActiveStatusIdentifierGroupResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The identifier group specified in the original request, with new status applied to it. */
    private DataIdentifierGroup aIdentifierGroup;
    
    /** The scripts affected by this operation. */
    private DataScript[] aScriptReferences;
    
    /** The users affected by this operation. */
    private DataUser[] aUserReferences;
    
    /** The user groups affected by this operation. */
    private DataUserGroup[] aUserGroupReferences;
    
    /** The identifier groups affected by this operation. */
    private DataIdentifierGroup[] aIdentifierGroupReferences;
    
    /**
     * Creates an empty set active status identifier group response.
     */
    public SetActiveStatusIdentifierGroupResponse() {}

    /**
     * Creates a new set active status identifier group response.
     * 
     * @param aIdentifierGroup The identifier group specified in the original request, with new status applied to it
     */
    public SetActiveStatusIdentifierGroupResponse(DataIdentifierGroup aIdentifierGroup) {
        // This form sets only the identifier group. All four reference arrays stay null, which is
        // how callers tell it from the reference form.
        this.aIdentifierGroup = aIdentifierGroup; 
    }
    
    /**
     * Creates a new set active status identifier group response.
     * 
     * @param aScriptReferences The scripts affected by this operation
     * @param aUserReferences The users affected by this operation
     * @param aUserGroupReferences The user groups affected by this operation
     * @param aIdentifierGroupReferences The identifier groups affected by this operation
     */
    public SetActiveStatusIdentifierGroupResponse(DataScript[] aScriptReferences,
                                                  DataUser[] aUserReferences,
                                                  DataUserGroup[] aUserGroupReferences,
                                                  DataIdentifierGroup[] aIdentifierGroupReferences) {
        // This form leaves the identifier group null. Arrays are stored as given, with no copy or
        // null check, so null stays null and empty means none affected.
        this.aScriptReferences = aScriptReferences;
        this.aUserReferences = aUserReferences;
        this.aUserGroupReferences = aUserGroupReferences;
        this.aIdentifierGroupReferences = aIdentifierGroupReferences;
    }
    
    /**
     * Gets the identifier group specified in the original request, with new status applied to it.
     * 
     * @return The identifier group
     */
    public DataIdentifierGroup getIdentifierGroup() {
        // Null when built from reference arrays or with the empty constructor.
        return this.aIdentifierGroup;
    }
    
    /**
     * Gets the scripts affected by this operation.
     * 
     * @return The scripts affected
     */
    public DataScript[] getScriptReferences() {
        // Returns the stored array itself. It is null for the single-group form and the empty
        // constructor.
        return this.aScriptReferences;
    }
    
    /**
     * Gets the users affected by this operation.
     * 
     * @return The users affected
     */
    public DataUser[] getUserReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aUserReferences;
    }
    
    /**
     * Gets the user groups affected by this operation.
     * 
     * @return The user groups affected
     */
    public DataUserGroup[] getUserGroupReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aUserGroupReferences;
    }
    
    /**
     * Gets the identifier groups affected by this operation.
     * 
     * @return The identifier groups affected
     */
    public DataIdentifierGroup[] getIdentifierGroupReferences() {
        // Other identifier groups affected, distinct from the group in getIdentifierGroup. It is
        // null unless the reference form set it.
        return this.aIdentifierGroupReferences;
    }
}
