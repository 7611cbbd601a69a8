package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.data.admin.DataSearch;
import com.velnenor.cs.ma.domain.EnumSerializer;
import com.sonyericsson.cs.ma.domain.dongle.DongleLocation;

import java.util.Set;

/**
 * There is no constructor, so every criterion starts null until its setter is called. Boxed
 * Boolean and Long let null be told apart from false or zero.
 */
public class DataSearchActivationDongle extends DataSearch
{
    private static final long serialVersionUID = 1L;

    /**
     * This and aCaseSensitiveDongleId are separate criteria, one documented as case-insensitive
     * and one as case-sensitive. Nothing here stops both from being set at once.
     */
    private String aDongleId;
    private String aCaseSensitiveDongleId;
    /**
     * Stored as strings rather than DongleLocation values. The getter and setter convert through
     * EnumSerializer, so the serialized form holds strings, not enum objects.
     */
    private Set<String> aDongleLocations;
    private Boolean aDisabled;
    private Boolean aBlacklisted;
    private Set<Long> aMarketAdminGroupIds;
    private Set<Long> aInternalUserIds;
    private Set<Long> aServiceLocationIds;
    private Set<Long> aCountryIds;
    /**
     * Epoch milliseconds; for example 86400000 is one day after the epoch. Null means the setter
     * was never called or was given null.
     */
    private Long aNotUsedAfter;

    /**
     * Gets the dongle locations to search by.
     *
     * @return dongle locations.
     */
    public Set<DongleLocation> getDongleLocation()
    {
        // This converts on every call through EnumSerializer. What a never-set, null field yields
        // is decided there.
        return EnumSerializer.deSerialize(DongleLocation.class, this.aDongleLocations);
    }

    /**
     * Gets the disabled status of dongle to search by.
     *
     * @return disabled
     */
    public Boolean isDisabled()
    {
        // Returns the boxed value, which is null until setDisabled is called. Unboxing it straight
        // into a boolean would throw NullPointerException.
        return this.aDisabled;
    }

    /**
     * Gets the blacklisted status of dongle to search by.
     *
     * @return blacklisted
     */
    public Boolean isBlacklisted()
    {
        // Also boxed and null until set, so compare with Boolean.TRUE rather than unboxing.
        return this.aBlacklisted;
    }

    /**
     * Gets the IDs of assigned market admin group to search by.
     *
     * @return market admin group ids
     */
    public Set<Long> getMarketAdminGroupIds()
    {
        return this.aMarketAdminGroupIds;
    }

    /**
     * Gets the IDs of assigned service locations to search by.
     *
     * @return service location ids
     */
    public Set<Long> getServiceLocationIds()
    {
        return this.aServiceLocationIds;
    }

    /**
     * Gets the dongleId to search by. Search will be case insensitive.
     *
     * @return dongleId
     */
    public String getDongleId()
    {
        return this.aDongleId;
    }

    /**
     * Gets the IDs of assigned internal users to search by.
     *
     * @return internal user ids
     */
    public Set<Long> getInternalUserIds()
    {
        return this.aInternalUserIds;
    }

    /**
     * Gets the country ids to search by.
     *
     * @return country ids
     */
    public Set<Long> getCountryIds()
    {
        return this.aCountryIds;
    }

    /**
     * Sets the dongleId to search by. Search will be case insensitive.
     *
     * @param aDongleId the searchable dongleId
     */
    public void setDongleId(final String aDongleId)
    {
        this.aDongleId = aDongleId;
    }

    /**
     * Sets the locations to search by.
     *
     * @param aDongleLocations of dongles to search
     */
    public void setDongleLocations(final Set<DongleLocation> aDongleLocations)
    {
        this.aDongleLocations = EnumSerializer.serialize(aDongleLocations);
    }

    /**
     * Sets the disabled status to search by.
     *
     * @param aDisabled the disabled status to search by.
     */
    public void setDisabled(final Boolean aDisabled)
    {
        this.aDisabled = aDisabled;
    }

    /**
     * Sets the blacklist status to search by.
     *
     * @param aBlacklisted the blacklist status to search by.
     */
    public void setBlacklisted(final Boolean aBlacklisted)
    {
        this.aBlacklisted = aBlacklisted;
    }

    /**
     * Sets the market admin group id list to search by.
     *
     * @param aMarketAdminGroupIds The group id list to search by.
     */
    public void setMarketAdminGroupIds(final Set<Long> aMarketAdminGroupIds)
    {
        // Stores the caller's set by reference without copying, so later changes to that set alter
        // this search. The other id-set setters behave the same way.
        this.aMarketAdminGroupIds = aMarketAdminGroupIds;
    }

    /**
     * Sets the internal user id list to search by.
     *
     * @param aInternalUserIds the internal user id list to search by.
     */
    public void setInternalUserIds(final Set<Long> aInternalUserIds)
    {
        this.aInternalUserIds = aInternalUserIds;
    }

    /**
     * Sets the service location id list to search by.
     *
     * @param aServiceLocationIds The service location ids
     */
    public void setServiceLocationIds(final Set<Long> aServiceLocationIds)
    {
        this.aServiceLocationIds = aServiceLocationIds;
    }

    /**
     * Sets the country id list to search by.
     *
     * @param aCountryIds the country id list to search by
     */
    public void setCountryIds(final Set<Long> aCountryIds)
    {
        this.aCountryIds = aCountryIds;
    }

    /**
     * Gets the DongleId to search by. Search will be case sensitive.
     *
     * @return dongleId
     */
    public String getCaseSensitiveDongleId()
    {
        return this.aCaseSensitiveDongleId;
    }

    /**
     * Sets the dongleId to search by. Search will be case sensitive.
     *
     * @param aCaseSensitiveDongleId The DongleId to search by
     */
    public void setCaseSensitiveDongleId(final String aCaseSensitiveDongleId)
    {
        this.aCaseSensitiveDongleId = aCaseSensitiveDongleId;
    }

    /**
     * Sets the date to search by, in milliseconds in epoch, dongle has not been used after this date.
     *
     * @param aNotUsedAfter The date to search by, in milliseconds in epoch.
     */
    public void setNotUsedAfter(final Long aNotUsedAfter)
    {
        this.aNotUsedAfter = aNotUsedAfter;
    }

    /**
     * Gets the date to search by, in milliseconds in epoch, dongle has not been used after this date.
     *
     * @return The date to search by, in milliseconds in epoch, dongle has not been used after this date.
     */
    public Long getNotUsedAfter()
    {
        return this.aNotUsedAfter;
    }

}
