/*
 * Carries icon search criteria (a name, a description and product version ids) in public fields on
 * top of the common DataSearch criteria.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchIcon extends DataSearch
{
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;
    public long[] aProductVersionIds;

    public DataSearchIcon(long id, long[] recordStatusIds, long lastUpdatedAfter, long lastUpdatedBefore, long createdAfter,
        long createdBefore, long[] updatedByIds, long[] createdByIds, String name, String description)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore, updatedByIds, createdByIds);
        aName = name;
        aDescription = description;
        // Both constructors leave aProductVersionIds null; it can only be filled by writing the
        // public field.
        aProductVersionIds = null;
    }

    public DataSearchIcon()
    {
        aName = null;
        aDescription = null;
        aProductVersionIds = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
