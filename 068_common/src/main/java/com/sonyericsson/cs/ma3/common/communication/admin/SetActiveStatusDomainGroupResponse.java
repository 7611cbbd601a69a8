package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;
import com.sonyericsson.cs.ma3.common.data.admin.DataIcon;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusDomainGroupRequest</code>. It holds either the
 * domain group with its new status or the items affected by the operation.
 */
public class SetActiveStatusDomainGroupResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The domain group specified in the original request, with new status applied to it. */
    private DataDomainGroup aDomainGroup;
    
    /** The domain groups affected by this operation. */
    private DataDomainGroup[] aDomainGroupReferences;
    
    /** The scripts affected by this operation. */
    private DataScript[] aScriptReferences;
    
    /** The files affected by this operation. */
    private DataFile[] aFileReferences;
    
    /** The icons affected by this operation. */
    private DataIcon[] aIconReferences;
    
    /** The users affected by this operation. */
    private DataUser[] aUserReferences;
    
    /** The user groups affected by this operation. */
    private DataUserGroup[] aUserGroupReferences;
    
    /** The identifiers affected by this operation. */
    private DataIdentifierValue[] aIdentifierReferences;
    
    /** The identifier groups affected by this operation. */
    private DataIdentifierGroup[] aIdentifierGroupReferences;
    
    /** The domains affected by this operation. */
    private DataDomain[] aDomainReferences;
    
    /** The permission profiles affected by this operation. */
    private DataPermissionProfile[] aPermissionProfileReferences;
    
    /**
     * Creates an empty set active status domain group response.
     */
    public SetActiveStatusDomainGroupResponse() {}

    /**
     * Creates a new set active status domain group response.
     * 
     * @param aDomainGroup The domain group specified in the original request, with new status applied to it
     */
    public SetActiveStatusDomainGroupResponse(DataDomainGroup aDomainGroup) {
        // This form sets only the domain group. Every reference array stays null, so callers tell
        // the two forms apart by which fields are non-null.
        this.aDomainGroup = aDomainGroup; 
    }
    
    /**
     * Creates a new set active status domain group response.
     * 
     * @param aDomainGroupReferences The domain groups affected by the operation
     * @param aScriptReferences The scripts affected by this operation
     * @param aFileReferences The files affected by this operation
     * @param aIconReferences The icons affected by this operation
     * @param aUserReferences The users affected by this operation
     * @param aUserGroupReferences The user groups affected by this operation
     * @param aIdentifierReferences The identifiers affected by this operation
     * @param aIdentifierGroupReferences The identifier groups affected by this operation
     * @param aDomainReferences The domains affected by this operation
     * @param aPermissionProfileReferences The permission profiles affected by this operation
     */
    public SetActiveStatusDomainGroupResponse(DataDomainGroup[] aDomainGroupReferences,
                                              DataScript[] aScriptReferences,
                                              DataFile[] aFileReferences,
                                              DataIcon[] aIconReferences,
                                              DataUser[] aUserReferences,
                                              DataUserGroup[] aUserGroupReferences,
                                              DataIdentifierValue[] aIdentifierReferences,
                                              DataIdentifierGroup[] aIdentifierGroupReferences,
                                              DataDomain[] aDomainReferences,
                                              DataPermissionProfile[] aPermissionProfileReferences) {
        // This form leaves the domain group null. Each array is stored as given, with no copy and
        // no null check. A null argument stays null, and an empty array means no items of that
        // kind.
        this.aDomainGroupReferences = aDomainGroupReferences;
        this.aScriptReferences = aScriptReferences;
        this.aFileReferences = aFileReferences;
        this.aIconReferences = aIconReferences;
        this.aUserReferences = aUserReferences;
        this.aUserGroupReferences = aUserGroupReferences;
        this.aIdentifierReferences = aIdentifierReferences;
        this.aIdentifierGroupReferences = aIdentifierGroupReferences;
        this.aDomainReferences = aDomainReferences;
        this.aPermissionProfileReferences = aPermissionProfileReferences;
    }
    
    /**
     * Gets the domain group specified in the original request, with new status applied to it.
     * 
     * @return The domain group
     */
    public DataDomainGroup getDomainGroup() {
        // Null when the response was built from reference arrays or with the empty constructor.
        return this.aDomainGroup;
    }
    
    /**
     * Gets the domain groups affected by this operation.
     * 
     * @return The domain groups affected
     */
    public DataDomainGroup[] getDomainGroupReferences() {
        // Returns the stored array itself, so changes to its elements show through this response.
        // It is null for the single-group form and the empty constructor.
        return this.aDomainGroupReferences;
    }
    
    /**
     * Gets the scripts affected by this operation.
     * 
     * @return The scripts affected
     */
    public DataScript[] getScriptReferences() {
        // The same array that was passed in. It is null for the single-group form and the empty
        // constructor.
        return this.aScriptReferences;
    }
    
    /**
     * Gets the files affected by this operation.
     * 
     * @return The files affected
     */
    public DataFile[] getFileReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aFileReferences;
    }
    
    /**
     * Gets the icons affected by this operation.
     * 
     * @return The icons affected
     */
    public DataIcon[] getIconReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aIconReferences;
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
     * Gets the identifiers affected by this operation.
     * 
     * @return The identifiers affected
     */
    public DataIdentifierValue[] getIdentifierReferences() {
        // Holds identifier values, matching the DataIdentifierValue type of the field. It is null
        // unless the reference form set it.
        return this.aIdentifierReferences;
    }

    /**
     * Gets the identifier groups affected by this operation.
     * 
     * @return The identifier groups affected
     */
    public DataIdentifierGroup[] getIdentifierGroupReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aIdentifierGroupReferences;
    }
    
    /**
     * Gets the domains affected by this operation.
     * 
     * @return The domains affected
     */
    public DataDomain[] getDomainReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aDomainReferences;
    }
    
    /**
     * Gets the permission profiles affected by this operation.
     * 
     * @return The permission profiles affected
     */
    public DataPermissionProfile[] getPermissionProfileReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aPermissionProfileReferences;
    }
}
