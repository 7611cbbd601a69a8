package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * The response from SetActiveStatusScriptRequest with either a script or an array of scripts
 */
public class SetActiveStatusScriptResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    /**
     * Each constructor sets at most one of these two fields and leaves the other null. The
     * no-argument constructor leaves both null.
     */
    private DataScript aScript = null;
    private DataScript[] aScriptReferences = null;

    /**
     * Constructor
     */
    public SetActiveStatusScriptResponse()
    {
    }

    /**
     * Constructor
     * @param aScript The DataScript to return
     */
    public SetActiveStatusScriptResponse(DataScript aScript)
    {
        this.aScript = aScript;
    }

    /**
     * Constructor
     * @param aScriptReferences Referencing DataScripts to return
     */
    public SetActiveStatusScriptResponse(DataScript[] aScriptReferences)
    {
        // The array is stored, not copied, so later changes by the caller show through
        // getScriptReferences.
        this.aScriptReferences = aScriptReferences;
    }


    /**
     * Get the returned DataScript
     * @return the returned DataScript
     */
    public DataScript getDataScript()
    {
        return aScript;
    }

    /**
     * Get the returned DataScript references
     * @return the returned DataScript references
     */
    public DataScript[] getScriptReferences()
    {
        return aScriptReferences;
    }
}
