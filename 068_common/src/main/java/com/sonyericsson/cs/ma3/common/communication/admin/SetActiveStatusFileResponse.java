package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * The response returned from the server to a
 * <code>SetActiveStatusFileRequest</code>, holding the items affected
 * by the operation.
 */
public class SetActiveStatusFileResponse extends ServerResponse {
    
    /** The serial version UID of this class. */
    private static final long serialVersionUID = 1L;
    
    /** The scripts affected by this operation. */
    private DataScript[] aScriptReferences;
    
    /** The configurations affected by this operation. */
    private DataConfiguration[] aConfigurationReferences;
    
    /**
     * Creates an empty set active status file response.
     */
    public SetActiveStatusFileResponse() {}

    /**
     * Creates a new set active status file response.
     * 
     * @param aScriptReferences The scripts affected by this operation
     * @param aConfigurationReferences The configurations affected by this operation
     */
    public SetActiveStatusFileResponse(DataScript[] aScriptReferences,
                                       DataConfiguration[] aConfigurationReferences) {
        // Unlike the domain responses there is no form carrying the file itself. Both arrays are
        // stored as given, with no copy or null check.
        this.aScriptReferences = aScriptReferences;
        this.aConfigurationReferences = aConfigurationReferences;
    }

    /**
     * Gets the scripts affected by this operation.
     * 
     * @return The scripts affected
     */
    public DataScript[] getScriptReferences() {
        // The same array that was passed in. It is null after the empty constructor.
        return this.aScriptReferences;
    }
    
    /**
     * Gets the configurations affected by this operation.
     * 
     * @return The configurations affected
     */
    public DataConfiguration[] getConfigurationReferences() {
        // The same array that was passed in. It is null after the empty constructor.
        return this.aConfigurationReferences;
    }
}
