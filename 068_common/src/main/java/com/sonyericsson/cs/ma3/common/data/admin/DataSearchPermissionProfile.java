/*
 * Carries permission profile search criteria in public fields on top of the common DataSearch
 * criteria: a name, a description, an add-new-users int, an assigned user id and permission ids.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * This is the search-data-object for {@link DataPermissionProfile}
 */
public class DataSearchPermissionProfile extends DataSearch
{
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;
    public int aAddNewUsers;

    public long aAssignedToUserId;
    public long[] aPermissionIds;

    public DataSearchPermissionProfile(long id, long[] recordStatusIds, long lastUpdatedAfter, long lastUpdatedBefore,
        long createdAfter, long createdBefore, long[] updatedByIds, long[] createdByIds, String name, String description,
        int addNewUsers, long[] permissionIds)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore, updatedByIds, createdByIds);
        aName = name;
        aDescription = description;
        // aAssignedToUserId is not a constructor parameter, so here it keeps the Java default of
        // 0.
        aAddNewUsers = addNewUsers;
        aPermissionIds = permissionIds;
    }

    public DataSearchPermissionProfile()
    {
        aName = null;
        aDescription = null;
        // The no-arg constructor defaults aAddNewUsers to 1, while the full constructor stores the
        // caller's value.
        aAddNewUsers = 1;
        aAssignedToUserId = 0L;
        aPermissionIds = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
