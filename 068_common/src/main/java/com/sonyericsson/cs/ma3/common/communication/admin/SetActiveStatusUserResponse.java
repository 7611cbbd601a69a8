package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

/**
 * Response object for the SetActiveStatusUser
 */
public class SetActiveStatusUserResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    /**
     * Which fields are set depends on the constructor: either the user alone or the two reference
     * arrays. Fields that are not set stay null.
     */
    private DataUser aUser;
    private DataScript[] aScriptReferences;
    private DataFile[] aFileReferences;

    /**
     * Constructor.
     */
    public SetActiveStatusUserResponse()
    {

    }

    /**
     * Constructor for the set status to active
     * @param aUser The user
     */
    public SetActiveStatusUserResponse(DataUser aUser)
    {
        // Leaves both reference arrays null, so getScriptReferences and getFileReferences return
        // null.
        this.aUser = aUser;
    }

    /**
     * Constructor for the set status to inactive
     * @param aScriptReferences Referencing scripts
     * @param aFileReferences Referencing files
     */
    public SetActiveStatusUserResponse(DataScript[] aScriptReferences, DataFile[] aFileReferences)
    {
        // Both arrays are stored without copying, and each may be null independently.
        this.aScriptReferences = aScriptReferences;
        this.aFileReferences = aFileReferences;
    }

    /**
     * @return the user
     */
    public DataUser getUser()
    {
        return aUser;
    }

    /**
     * @return the scriptReferences
     */
    public DataScript[] getScriptReferences()
    {
        return aScriptReferences;
    }

    /**
     * @return the fileReferences
     */
    public DataFile[] getFileReferences()
    {
        return aFileReferences;
    }
}
