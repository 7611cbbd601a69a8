/*
 * Carries identifier group search criteria on top of the common DataSearch criteria: a name, a
 * description and a final flag, several id arrays in public fields, and two optional product ids
 * behind setters and getters. The full constructor hands the eight common values to DataSearch and
 * nulls the arrays; the no-arg constructor also defaults aIsFinal to 1.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchIdentifierGroup extends DataSearch
{
    private static final long serialVersionUID = 1L;

    public String aName;
    public String aDescription;

    public int aIsFinal;

    public long[] aIdentifierIds;
    public long[] aIdentifierGroupIds;
    public long[] aUserIds;
    public long[] aUserGroupIds;
    public long[] aScriptIds;
    public long[] aFamilyGroupIds;
    /**
     * Boxed Long, so null can mean the criterion is not set; neither constructor assigns this
     * field or the next one.
     */
    private Long aIsLiveIdentifierFamilyForProductId;
    private Long aIsTestIdentifierFamilyForProductId;

    public DataSearchIdentifierGroup(long id, long[] recordStatusIds, long lastUpdatedAfter,
            long lastUpdatedBefore, long createdAfter, long createdBefore, long[] updatedByIds,
            long[] createdByIds, String name, String description, int isFinal)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore,
                updatedByIds, createdByIds);
        aName = name;
        aDescription = description;
        aIsFinal = isFinal;
        aIdentifierIds = null;
        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;
        aFamilyGroupIds = null;
    }

    public DataSearchIdentifierGroup()
    {
        aName = null;
        aDescription = null;
        aIsFinal = 1;
        aIdentifierIds = null;
        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;
        aFamilyGroupIds = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * The long argument is autoboxed, so after any call the matching getter no longer returns
     * null; neither setter here takes a value that would clear it.
     */
    public void setIsLiveIdentifierFamilyForProduct(long productVersion)
    {
        aIsLiveIdentifierFamilyForProductId = productVersion;
    }

    public void setIsTestIdentifierFamilyForProduct(long productVersion)
    {
        aIsTestIdentifierFamilyForProductId = productVersion;
    }

    public Long getIsLiveIdentifierFamilyForProductId()
    {
        return aIsLiveIdentifierFamilyForProductId;
    }

    public Long getIsTestIdentifierFamilyForProductId()
    {
        return aIsTestIdentifierFamilyForProductId;
    }
}
