package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusIdentifierRequest</code>. It holds either the
 * identifier with its new status or the items affected by the operation.
 */
public class SetActiveStatusIdentifierResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The identifier specified in the original request, with new status applied to it. */
    private DataIdentifierValue aIdentifierValue;
    
    /** The scripts affected by this operation. */
    private DataScript[] aScriptReferences;
    
    /** The users affected by this operation. */
    private DataUser[] aUserReferences;
    
    /** The user groups affected by this operation. */
    private DataUserGroup[] aUserGroupReferences;
    
    /** The identifier groups affected by this operation. */
    private DataIdentifierGroup[] aIdentifierGroupReferences;
    
    /** The products affected by this operation. */
    private DataProduct[] aProductReferences;
    
    /**
     * Creates an empty set active status identifier response.
     */
    public SetActiveStatusIdentifierResponse() {}

    /**
     * Creates a new set active status identifier response.
     * 
     * @param aIdentifierValue The value specified in the original request, with new status applied to it
     */
    public SetActiveStatusIdentifierResponse(DataIdentifierValue aIdentifierValue) {
        // This form sets only the identifier value. All five reference arrays stay null, so
        // callers tell the forms apart by which fields are non-null.
        this.aIdentifierValue = aIdentifierValue; 
    }
    
    /**
     * Creates a new set active status identifier response.
     * 
     * @param aScriptReferences The scripts affected by this operation
     * @param aUserReferences The users affected by this operation
     * @param aUserGroupReferences The user groups affected by this operation
     * @param aIdentifierGroupReferences The identifier groups affected by this operation
     * @param aProductReferences The products affected by this operation
     */
    public SetActiveStatusIdentifierResponse(DataScript[] aScriptReferences,
                                             DataUser[] aUserReferences,
                                             DataUserGroup[] aUserGroupReferences,
                                             DataIdentifierGroup[] aIdentifierGroupReferences,
                                             DataProduct[] aProductReferences) {
        // This form leaves the identifier value null. Each array is stored as given, with no copy
        // or null check, so a null argument stays null and an empty array means none affected.
        this.aScriptReferences = aScriptReferences;
        this.aUserReferences = aUserReferences;
        this.aUserGroupReferences = aUserGroupReferences;
        this.aIdentifierGroupReferences = aIdentifierGroupReferences;
        this.aProductReferences = aProductReferences;
    }
    
    /**
     * Gets the identifier specified in the original request, with new status applied to it.
     * 
     * @return The identifier
     */
    public DataIdentifierValue getIdentifier() {
        // Null when built from reference arrays or with the empty constructor.
        return this.aIdentifierValue;
    }
    
    /**
     * Gets the scripts affected by this operation.
     * 
     * @return The scripts affected
     */
    public DataScript[] getScriptReferences() {
        // Returns the stored array itself, not a copy. It is null for the single-value form and
        // the empty constructor.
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
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aIdentifierGroupReferences;
    }
    
    /**
     * Gets the products affected by this operation.
     * 
     * @return The products affected
     */
    public DataProduct[] getProductReferences() {
        // The same array that was passed in. It is null unless the reference form set it.
        return this.aProductReferences;
    }
}
