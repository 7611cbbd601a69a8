/*
 * Carries domain search criteria in public fields, on top of the common DataSearch criteria: a
 * name, default profile ids, two descriptions, domain ids, domain group ids with a direct-only
 * flag, and a search-all flag. The full constructor passes the eight common values to the
 * DataSearch constructor and fills in the rest; the no-arg constructor leaves every criterion
 * empty.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchDomain extends DataSearch
{
    private static final long serialVersionUID = 1L;

    public String aName;
    public long[] aDefaultProfileIds;
    public String aClientDescription;
    public String aAdminDescription;

    public long[] aIds;

    public long[] aDomainGroupIds;
    public boolean aDomainGroupDirectOnly;

    public boolean aSearchForAllDomains;

    public DataSearchDomain(long id, long[] recordStatusIds, long lastUpdatedAfter,
            long lastUpdatedBefore, long createdAfter, long createdBefore, long[] updatedByIds,
            long[] createdByIds, String name, long[] defaultProfileIds,
            String clientDescription, String adminDescription, boolean searchForAllDomains)
    {
        super(id, recordStatusIds, lastUpdatedAfter, lastUpdatedBefore, createdAfter, createdBefore,
                updatedByIds, createdByIds);
        aName = name;
        aDefaultProfileIds = defaultProfileIds;
        aClientDescription = clientDescription;
        aAdminDescription = adminDescription;
        // The full constructor takes no argument for these three, so aIds and aDomainGroupIds
        // start null and aDomainGroupDirectOnly starts false; callers set the fields directly
        // afterwards.
        aIds = null;
        aDomainGroupDirectOnly = false;
        aDomainGroupIds = null;
        aSearchForAllDomains = searchForAllDomains;
    }

    /**
     * aSearchForAllDomains is not assigned here and so stays false.
     */
    public DataSearchDomain()
    {
        aName = null;
        aDefaultProfileIds = null;
        aClientDescription = null;
        aAdminDescription = null;
        aIds = null;
        aDomainGroupDirectOnly = false;
        aDomainGroupIds = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
