package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusIconRequest</code>, holding the items affected
 * by the operation.
 */
public class SetActiveStatusIconResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The scripts affected by this operation. */
    private DataScript[] aScriptReferences;
    
    /** The products affected by this operation. */
    private DataProduct[] aProductReferences;
    
    /**
     * Creates an empty set active status icon response.
     */
    public SetActiveStatusIconResponse() {}

    /**
     * Creates a new set active status icon response.
     * 
     * @param aScriptReferences The scripts affected by this operation
     * @param aProductReferences The products affected by this operation
     */
    public SetActiveStatusIconResponse(DataScript[] aScriptReferences,
                                       DataProduct[] aProductReferences) {
        // Both arrays are kept as given, with no copy or null check. An empty array means no items
        // of that kind.
        this.aScriptReferences = aScriptReferences;
        this.aProductReferences = aProductReferences;
    }
    
    /**
     * Gets the scripts affected by this operation.
     * 
     * @return The scripts affected
     */
    public DataScript[] getScriptReferences(){
        // The same array that was passed in. It is null after the empty constructor.
        return this.aScriptReferences;
    }
    
    /**
     * Gets the products affected by this operation.
     * 
     * @return The products affected
     */
    public DataProduct[] getProductReferences(){
        // The same array that was passed in. It is null after the empty constructor.
        return this.aProductReferences;
    }
}
