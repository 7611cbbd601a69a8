/*
 * Carries identifier search criteria in public fields on top of the common DataSearch criteria.
 * The full constructor fills the category ids and text fields, and the no-arg constructor leaves
 * them empty.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchIdentifier extends DataSearch
{
    private static final long serialVersionUID = 1L;
    public long[] aCategoryIds;
    public String aValue;
    public String aAbbreviation;
    public String aComment;
    public String aUserDescription;

    public long[] aIdentifierGroupIds;
    public long[] aUserIds;
    public long[] aUserGroupIds;
    public long[] aScriptIds;
    /**
     * Neither constructor assigns this or aProductVersionModelIds, so both start null and are
     * filled only by direct field writes.
     */
    public long[] aProductVersionInstructionIds;
    public long[] aProductVersionModelIds;

    public DataSearchIdentifier(long id, long[] recordStatusIds, long lastUpdatedAfter, long lastUpdatedBefore, long createdAfter,
        long createdBefore, long[] updatedByIds, long[] createdByIds, long[] categoryIds, String value, String abbreviation,
        String comment, String userDescription)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore, updatedByIds, createdByIds);
        aCategoryIds = categoryIds;
        aValue = value;
        aAbbreviation = abbreviation;
        aComment = comment;
        aUserDescription = userDescription;

        // The four link arrays are not constructor parameters and start null.
        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;
    }

    /**
     * aUserDescription is not assigned here, so it starts null like the rest.
     */
    public DataSearchIdentifier()
    {
        aCategoryIds = null;
        aValue = null;
        aAbbreviation = null;
        aComment = null;

        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
