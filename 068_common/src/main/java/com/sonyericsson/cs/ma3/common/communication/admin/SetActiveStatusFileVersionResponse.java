package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusFileVersionRequest</code>, holding the items affected
 * by the operation.
 */
public class SetActiveStatusFileVersionResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The scripts affected by this operation. */
    private DataScript[] aScriptReferences;
    
    /** The configurations affected by this operation. */
    private DataConfiguration[] aConfigurationReferences;
    
    /**
     * Creates a new set active status file version response.
     */
    public SetActiveStatusFileVersionResponse() {
        // These assignments equal the default values of the fields, so this constructor yields the
        // same state as an empty one.
        this.aScriptReferences = null;
        this.aConfigurationReferences = null;
    }

    /**
     * Creates a new set active status file version response.
     * 
     * @param aScriptReferences The scripts affected by this operation
     * @param aConfigurationReferences The configurations affected by this operation
     */
    public SetActiveStatusFileVersionResponse(DataScript[] aScriptReferences,
                                              DataConfiguration[] aConfigurationReferences) {
        // Both arrays are stored as given, with no copy. Null stays null, and an empty array means
        // nothing of that kind was affected.
        this.aScriptReferences = aScriptReferences;
        this.aConfigurationReferences = aConfigurationReferences;
    }
    
    /**
     * Gets the scripts affected by this operation.
     * 
     * @return The scripts affected
     */
    public DataScript[] getScriptReferences(){
        // The same array that was passed in, or null from the no-argument constructor.
        return this.aScriptReferences;
    }
    
    /**
     * Gets the configurations affected by this operation.
     * 
     * @return The configurations affected
     */
    public DataConfiguration[] getConfigurationReferences(){
        // The same array that was passed in, or null from the no-argument constructor.
        return this.aConfigurationReferences;
    }
    
}
