/*
 * Carries file search criteria on top of the common DataSearch criteria: names, a description, and
 * type, security option and user id arrays in public fields, plus a list of DataFileProperty
 * values behind a getter and setter. The full constructor hands the eight common values to the
 * DataSearch constructor and stores the rest; the no-arg constructor leaves every field null.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.util.List;

public class DataSearchFile extends DataSearch
{
    private static final long serialVersionUID = 1L;
    public String aFileName;
    public String aFileVersionName;
    public String aDescription;
    public long[] aFileTypeIds;
    public long[] aFileSecurityOptionIds;
    public String aOriginalFileName;
    public long[] aTestUserIds;
    public long[] aTestUserGroupIds;
    /**
     * Neither constructor takes or sets this, so it is null until assigned directly.
     */
    public long[] aLockedByUserIds;
    /**
     * Private, unlike the other criteria, and set by neither constructor, so getProperties returns
     * null until setProperties is called.
     */
    private List<DataFileProperty> aProperties;

    public DataSearchFile(long id, long[] recordStatusIds, long lastUpdatedAfter, long lastUpdatedBefore, long createdAfter,
        long createdBefore, long[] updatedByIds, long[] createdByIds, String fileName, String fileVersionName, String description,
        long[] fileTypeIds, long[] fileSecurityOptionIds, String originalFileName, long[] testUserIds, long[] testUserGroupIds)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore, updatedByIds, createdByIds);
        aFileName = fileName;
        aFileVersionName = fileVersionName;
        aDescription = description;
        aFileTypeIds = fileTypeIds;
        aFileSecurityOptionIds = fileSecurityOptionIds;
        aOriginalFileName = originalFileName;
        aTestUserIds = testUserIds;
        aTestUserGroupIds = testUserGroupIds;
    }

    public DataSearchFile()
    {
        aFileName = null;
        aFileVersionName = null;
        aDescription = null;
        aFileTypeIds = null;
        aFileSecurityOptionIds = null;
        aOriginalFileName = null;
        aTestUserIds = null;
        aTestUserGroupIds = null;
    }

    /**
     * Returns the file property
     *
     * @return a List of type DataFileProperty
     */
    public List<DataFileProperty> getProperties()
    {
        return aProperties;
    }

    /**
     * Keeps the given list reference, so later changes the caller makes to that list show up in
     * these criteria.
     */
    public void setProperties(List<DataFileProperty> properties)
    {
        aProperties = properties;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
