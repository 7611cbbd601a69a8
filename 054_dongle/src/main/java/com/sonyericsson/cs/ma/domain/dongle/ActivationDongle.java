/*
 * Holds the mutable record of one activation dongle: its identity, name, location, disabled and
 * blacklisted flags, assignment, market admin group, validity period, PIN and PUK codes, comment
 * and last-update stamp. The constructor rejects a null validity period and a dongle assigned to
 * both a service location and an internal user, and the two setAssignedTo overloads keep that rule
 * by clearing the other target. Location changes go through setDongleLocation, which accepts only
 * a target the current location's transition map allows for the given role and owner type.
 * Exception and toString labels come from a static text table decoded once when the class
 * initializes.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

import java.util.Map;

public class ActivationDongle implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    private final long aId;
    private DongleName aDongleName;
    private DongleLocation aDongleLocation;
    private boolean aDisabled;
    private boolean aBlacklisted;
    private ServiceLocationIdAndName aAssignedServiceLocation;
    private UserIdAndNames aAssignedInternalUser;
    private MarketGroupIdAndName aMarketAdminGroup;
    private Period aValidPeriod;
    private PINCode aPINCode;
    private PUKCode aPUKCode;
    private String aComment;
    private final long aLastUpdated;
    
    // Message texts are stored XOR-encoded with this five-value key
    private static final int[] STRING_KEY = {1, 8, 34, 84, 106};
    /**
     * Decoded once at class initialization; STRING_KEY must stay declared above this line, since
     * static fields initialize in textual order and decodeAll reads the key.
     */
    private static final String[] STRINGS = decodeAll(
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "");
    
    /**
     * Each character is XORed with the key entry at its position modulo the key length, so
     * character 7 uses index 2 (value 34); applying the same XOR again restores the input. Results
     * are interned.
     */
    private static String[] decodeAll(String... pEncoded)
    {
        String[] decoded = new String[pEncoded.length];
        for (int i = 0; i < pEncoded.length; i++)
        {
            char[] chars = pEncoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                chars[j] = (char)(chars[j] ^ STRING_KEY[j % STRING_KEY.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    public ActivationDongle(
                long pId,
                DongleName pDongleName,
                DongleLocation pDongleLocation,
                boolean pDisabled,
                boolean pBlacklisted,
                ServiceLocationIdAndName pServiceLocation,
                UserIdAndNames pInternalAssignedUser,
                MarketGroupIdAndName pMarketAdminGroup,
                Period pValidPeriod,
                PINCode pPINCode,
                PUKCode pPUKCode,
                String pComment,
                long pLastUpdated
        )
    {
        aId = pId;
        aDongleName = pDongleName;
        aDongleLocation = pDongleLocation;
        aDisabled = pDisabled;
        aBlacklisted = pBlacklisted;
        aMarketAdminGroup = pMarketAdminGroup;
        // The validity period is the one field the constructor requires, and setValidPeriod
        // enforces the same rule, so getValidPeriod never returns null.
        if (pValidPeriod == null)
        {
            throw new IllegalArgumentException(STRINGS[18]);
        }
        aValidPeriod = pValidPeriod;
        aPINCode = pPINCode;
        aPUKCode = pPUKCode;
        aComment = pComment;
        aLastUpdated = pLastUpdated;
        // Both targets null is accepted and means unassigned; only having both set at once is
        // refused.
        if (pServiceLocation != null && pInternalAssignedUser != null)
        {
            throw new IllegalArgumentException(STRINGS[17]);
        }
        aAssignedServiceLocation = pServiceLocation;
        aAssignedInternalUser = pInternalAssignedUser;
    }
    
    public boolean isAssigedToInternalUser()
    {
        return (aAssignedInternalUser != null);
    }
    
    public boolean isAssignedToServiceLocation()
    {
        return (aAssignedServiceLocation != null);
    }
    
    public DongleName getDongleName()
    {
        return aDongleName;
    }
    
    public void setDongleName(DongleName pDongleName)
    {
        aDongleName = pDongleName;
    }
    
    /**
     * Assigning a service location clears any internal user, keeping at most one assignment;
     * passing null clears both.
     */
    public void setAssignedTo(ServiceLocationIdAndName pServiceLocation)
    {
        aAssignedServiceLocation = pServiceLocation;
        aAssignedInternalUser = null;
    }
    
    /**
     * Mirror of the overload above: setting a user drops the service location.
     */
    public void setAssignedTo(UserIdAndNames pUser)
    {
        aAssignedInternalUser = pUser;
        aAssignedServiceLocation = null;
    }
    
    public DongleLocation getDongleLocation()
    {
        return aDongleLocation;
    }
    
    /**
     * The current location supplies the transition map; only its values are checked and its keys
     * are ignored. If the target is not among them the location is left unchanged and an
     * IllegalStateException reports current, requested and allowed locations.
     */
    public void setDongleLocation(DongleLocation pDongleLocation, Role pRole, DongleOwnerType pOwnerType)
    {
        Map<?, ?> transitions = aDongleLocation.getTransitions(pRole, pOwnerType);
        if (transitions.values().contains(pDongleLocation))
        {
            aDongleLocation = pDongleLocation;
        }
        else
        {
            throw new IllegalStateException(STRINGS[15] + aDongleLocation
                        + STRINGS[14] + pDongleLocation + STRINGS[13] + transitions.values());
        }
    }
    
    public boolean isDisabled()
    {
        return aDisabled;
    }
    
    public boolean isBlacklisted()
    {
        return aBlacklisted;
    }
    
    public ServiceLocationIdAndName getAssignedServiceLocation()
    {
        return aAssignedServiceLocation;
    }
    
    public UserIdAndNames getAssignedInternalUser()
    {
        return aAssignedInternalUser;
    }
    
    public MarketGroupIdAndName getMarketAdminGroup()
    {
        return aMarketAdminGroup;
    }
    
    public Period getValidPeriod()
    {
        return aValidPeriod;
    }
    
    /**
     * Rejects null so the non-null period rule set in the constructor keeps holding after
     * construction.
     */
    public void setValidPeriod(Period pValidPeriod)
    {
        if (pValidPeriod == null)
        {
            throw new IllegalArgumentException(STRINGS[16]);
        }
        aValidPeriod = pValidPeriod;
    }
    
    public PINCode getPINCode()
    {
        return aPINCode;
    }
    
    public PUKCode getPUKCode()
    {
        return aPUKCode;
    }
    
    public String getComment()
    {
        return aComment;
    }
    
    public long getLastUpdated()
    {
        return aLastUpdated;
    }
    
    public long getId()
    {
        return aId;
    }
    
    public void setDisabled(boolean pDisabled)
    {
        aDisabled = pDisabled;
    }
    
    public void setBlacklisted(boolean pBlacklisted)
    {
        aBlacklisted = pBlacklisted;
    }
    
    public void setMarketAdministratorGroup(MarketGroupIdAndName pMarketAdministratorGroup)
    {
        aMarketAdminGroup = pMarketAdministratorGroup;
    }
    
    public void setComment(String pComment)
    {
        aComment = pComment;
    }
    
    public void setPINCode(PINCode pPINCode)
    {
        aPINCode = pPINCode;
    }
    
    public void setPUKCode(PUKCode pPUKCode)
    {
        aPUKCode = pPUKCode;
    }
    
    @Override
    public String toString()
    {
        // Labels are taken from the table in the order 0, 9, 12, 1, 11, 5, 6, 2, 8, 3, 4, 7, 10,
        // not by index; any null field prints as "null".
        return STRINGS[0] + aAssignedInternalUser + STRINGS[9] + aAssignedServiceLocation
                    + STRINGS[12] + aBlacklisted + STRINGS[1] + aComment + STRINGS[11]
                    + aDisabled + STRINGS[5] + aDongleLocation + STRINGS[6] + aDongleName + STRINGS[2]
                    + aId + STRINGS[8] + aLastUpdated + STRINGS[3] + aMarketAdminGroup + STRINGS[4]
                    + aPINCode + STRINGS[7] + aPUKCode + STRINGS[10] + aValidPeriod + "";
    }
}
