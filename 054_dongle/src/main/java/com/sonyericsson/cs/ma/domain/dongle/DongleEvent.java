/*
 * Immutable snapshot of one dongle event: its type, timestamp and acting admin user, plus
 * location, comment, validity bounds, market admin group, assignment and flag values matching the
 * fields of ActivationDongle. The class only stores and returns what the constructor is given and
 * does not override equals or hashCode, so two events compare by identity.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

public class DongleEvent implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    private final DongleEventType aEventType;
    private final long aTimeStamp;
    private final UserIdAndNames aAdminUser;
    private final DongleLocation aDongleLocation;
    private final String aComment;
    /**
     * Validity bounds are boxed Longs rather than a Period, so either bound may be null; callers
     * unboxing them must check for that first.
     */
    private final Long aValidFrom;
    private final Long aValidTo;
    private final MarketGroupIdAndName aMarketAdminGroup;
    private final UserIdAndNames aAssignedInternalUser;
    private final ServiceLocationIdAndName aAssignedServiceLocation;
    private final boolean aBlacklisted;
    private final boolean aDisabled;
    
    /**
     * Nothing is validated here: unlike ActivationDongle, nulls are accepted everywhere and both
     * assignment targets may be set together.
     */
    public DongleEvent(
                DongleEventType pEventType,
                long pTimeStamp,
                UserIdAndNames pAdminUser,
                DongleLocation pDongleLocation,
                String pComment,
                Long pValidFrom,
                Long pValidTo,
                MarketGroupIdAndName pMarketAdminGroup,
                UserIdAndNames pAssignedToInternalUser,
                ServiceLocationIdAndName pAssignedToSL,
                boolean pBlacklisted,
                boolean pDisabled)
    {
        aEventType = pEventType;
        aTimeStamp = pTimeStamp;
        aAdminUser = pAdminUser;
        aDongleLocation = pDongleLocation;
        aComment = pComment;
        aValidFrom = pValidFrom;
        aValidTo = pValidTo;
        aMarketAdminGroup = pMarketAdminGroup;
        aAssignedInternalUser = pAssignedToInternalUser;
        aAssignedServiceLocation = pAssignedToSL;
        aBlacklisted = pBlacklisted;
        aDisabled = pDisabled;
    }
    
    public DongleEventType getEventType()
    {
        return aEventType;
    }
    
    public long getTimeStamp()
    {
        return aTimeStamp;
    }
    
    public UserIdAndNames getAdminUser()
    {
        return aAdminUser;
    }
    
    public DongleLocation getDongleLocation()
    {
        return aDongleLocation;
    }
    
    public String getComment()
    {
        return aComment;
    }
    
    public Long getValidFrom()
    {
        return aValidFrom;
    }
    
    public Long getValidTo()
    {
        return aValidTo;
    }
    
    public MarketGroupIdAndName getMarketAdminGroup()
    {
        return aMarketAdminGroup;
    }
    
    public UserIdAndNames getAssignedInternalUser()
    {
        return aAssignedInternalUser;
    }
    
    public ServiceLocationIdAndName getAssignedServiceLocation()
    {
        return aAssignedServiceLocation;
    }
    
    public boolean isBlacklisted()
    {
        return aBlacklisted;
    }
    
    public boolean isDisabled()
    {
        return aDisabled;
    }
}
