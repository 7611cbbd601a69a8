/*
 * Carries domain group search criteria in public fields on top of the common DataSearch criteria.
 * They are filled either through the full constructor or field by field after the no-arg
 * constructor.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchDomainGroup extends DataSearch
{
    private static final long serialVersionUID = 1L;

    public String aName;
    public String aDescription;
    public int aIsFinal;

    public long[] aDomainIds;
    public long[] aDomainGroupIds;
    public long[] aFamilyDomainGroupIds;

    public DataSearchDomainGroup(long id, long[] recordStatusIds, long lastUpdatedAfter,
            long lastUpdatedBefore, long createdAfter, long createdBefore, long[] updatedByIds,
            long[] createdByIds, String name, String description, int isFinal)
    {
        // The three id arrays are not parameters here, so they stay null until assigned through
        // their public fields.
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore,
                updatedByIds, createdByIds);
        aName = name;
        aDescription = description;
        aIsFinal = isFinal;
    }

    public DataSearchDomainGroup()
    {
        aName = null;
        aDescription = null;
        // The no-arg constructor defaults aIsFinal to 1, whereas the full constructor stores
        // whatever int the caller passes.
        aIsFinal = 1;
        aDomainIds = null;
        aDomainGroupIds = null;
        aFamilyDomainGroupIds = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
