package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

/**
 * Response object for the SetActiveStatusUserGroupRequest
 */
public class SetActiveStatusUserGroupResponse extends ServerResponse
{
    /**
     * Default Serial VersionID
     */
    private static final long serialVersionUID = 1L;
    /**
     * Either aUserGroup or the four reference arrays are set, depending on the constructor, and
     * the rest stay null. The no-argument constructor leaves all five null.
     */
    private DataUserGroup aUserGroup;
    private DataScript[] aScriptReferences;
    private DataFile[] aFileReferences;
    private DataUserGroup[] aUserFamilyReferences;
    private DataProduct[] aProductReferences;

    /**
     * Constructor.
     */
    public SetActiveStatusUserGroupResponse()
    {

    }

    /**
     * Constructor for the set status to active
     * @param aUserGroup The active user group
     */
    public SetActiveStatusUserGroupResponse(DataUserGroup aUserGroup)
    {
        // Leaves all four reference arrays null, so their getters return null.
        this.aUserGroup = aUserGroup;
    }

    /**
     * Constructor for the set status to inactive
     * @param aScriptReferences Referencing scripts
     * @param aFileReferences Referencing files
     * @param aUserFamilyReferences Referencing user groups
     * @param aProductReferences Referencing products
     */
    public SetActiveStatusUserGroupResponse(DataScript[] aScriptReferences, DataFile[] aFileReferences,
        DataUserGroup[] aUserFamilyReferences, DataProduct[] aProductReferences)
    {
        // Arrays are kept as given, not copied, and any of them may be null on its own. The
        // getters return these same instances.
        this.aScriptReferences = aScriptReferences;
        this.aFileReferences = aFileReferences;
        this.aUserFamilyReferences = aUserFamilyReferences;
        this.aProductReferences = aProductReferences;
    }

    /**
     * @return the userGroup
     */
    public DataUserGroup getUserGroup()
    {
        return aUserGroup;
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

    /**
     * @return the userFamilyReferences
     */
    public DataUserGroup[] getUserFamilyReferences()
    {
        return aUserFamilyReferences;
    }

    /**
     * @return the productReferences
     */
    public DataProduct[] getProductReferences()
    {
        return aProductReferences;
    }
}
