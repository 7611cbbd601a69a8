/*
 * Holds the criteria for a service location search: the offset, limit, search id, count, state and
 * type values handled by DataSearch, plus a name, a profile service id and four sets of ids. The
 * one constructor takes everything and passes the first eight arguments straight to the
 * superclass. Each of the six own fields can later be replaced through its setter. Getters and
 * setters pass the stored references, so a set the caller changes after handing it in changes the
 * criteria too.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.data.admin.DataSearch;

import java.util.Set;

public class DataSearchServiceLocation extends DataSearch
{
    private static final long serialVersionUID = 1L;

    private String aName;
    private String aProfileServiceId;
    private Set<Long> aCountries;
    private Set<Long> aUserIds;
    private Set<Long> aDongleResponsible;
    private Set<Long> aMarketAdminGroupId;

    /**
     * No value is checked or copied, so a null name or set is kept as null. What null means for
     * the search is left to the code that reads these criteria.
     */
    public DataSearchServiceLocation(final long aOffset, final long[] aOffsets, final long aLimit,
            final long aSearchId, final long aExtraLimit, final long aTotalCount,
            final long[] aValidStates, final long[] aValidTypes,
            final String aName, final String aProfileServiceId,
            final Set<Long> aCountries, final Set<Long> aUserIds,
            final Set<Long> aDongleResponsible, final Set<Long> aMarketAdminGroupId)
    {
        super(aOffset, aOffsets, aLimit, aSearchId, aExtraLimit, aTotalCount, aValidStates, aValidTypes);
        this.aName = aName;
        this.aProfileServiceId = aProfileServiceId;
        this.aCountries = aCountries;
        this.aUserIds = aUserIds;
        this.aDongleResponsible = aDongleResponsible;
        this.aMarketAdminGroupId = aMarketAdminGroupId;
    }

    public String getName()
    {
        return this.aName;
    }

    public void setName(final String aName)
    {
        this.aName = aName;
    }

    public String getProfileServiceId()
    {
        return this.aProfileServiceId;
    }

    public void setProfileServiceId(final String aProfileServiceId)
    {
        this.aProfileServiceId = aProfileServiceId;
    }

    public Set<Long> getCountries()
    {
        return this.aCountries;
    }

    /**
     * Replaces the whole country set rather than merging the new ids with the previous ones.
     */
    public void setCountries(final Set<Long> aCountries)
    {
        this.aCountries = aCountries;
    }

    public Set<Long> getUserIds()
    {
        return this.aUserIds;
    }

    public void setUserIds(final Set<Long> aUserIds)
    {
        this.aUserIds = aUserIds;
    }

    public Set<Long> getDongleResponsible()
    {
        return this.aDongleResponsible;
    }

    public void setDongleResponsible(final Set<Long> aDongleResponsible)
    {
        this.aDongleResponsible = aDongleResponsible;
    }

    public Set<Long> getMarketAdminGroupId()
    {
        return this.aMarketAdminGroupId;
    }

    public void setMarketAdminGroupId(final Set<Long> aMarketAdminGroupId)
    {
        this.aMarketAdminGroupId = aMarketAdminGroupId;
    }
}
