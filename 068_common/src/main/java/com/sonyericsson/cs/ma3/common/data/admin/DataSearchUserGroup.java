/*
 * Holds the criteria for a user group search: name and description text, four int flags, and id
 * arrays linking groups to users, other groups, scripts, files, identifiers, products and codes,
 * plus four ASP market and customer id arrays kept private behind getters and setters. The long
 * constructor passes the domain, owner and creator criteria to DataSearch and fills the name,
 * description and flags; the no-arg constructor sets the flags to 1 and leaves everything else
 * empty.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchUserGroup extends DataSearch {

	public String aName;
	public String aDescription;
	public int aEnableAddNewUsers;
	public int aEnableUseInMessages;
	public int aEnableUseInScript;
	public int aIsFinal;
	public long[] aUserIds;
	public long[] aUserGroupIds;
    public long[] aScriptIds;
    public int aIsScriptTester;
    public long[] aFileIds;
    public long[] aFamilyUserGroupIds;
    public long[] aIdentifierIds; // Searching identifier can be a subset of full user group attribute search
    public long[] aIdentifierGroupIds; // Searching identifier group can be a subset of full user group attribute search 
    public long[] aProductIds;
    public long[] aCodeIds;
    
    /**
     * Unlike the public criteria, these four arrays are reached only through the accessors below;
     * neither constructor takes them as arguments, so they stay null until a setter is called.
     */
    private long[] aASPMarketIdsForPhoneSw;
    private long[] aASPMarketIdsForMSCDF;
    private long[] aASPCustomerIdsForPhoneSw;
    private long[] aASPCustomerIdsForMSCDF;
	
	/**
	 * Sets only name, description and the four flags from arguments; aUserIds and the ASP arrays
	 * are not assigned and keep Java's default null, the other arrays are reset to null and
	 * aIsScriptTester to 1.
	 */
	public DataSearchUserGroup(
	                        long aDomainId, 
	                        long[] aDomainIds,
	                        long aOwnerId, 
	                        long aCreatorId, 
	                        long aChangedById, 
	                        long aCreateOrChangedBy, 
	                        long[] aOwnerIds, 
	                        long[] aCreatorIds, 
	                        String aName,
	                        String aDescription,
							int aEnableAddNewUsers, 
							int aEnableUseInMessages, 
							int aEnableUseInScript,
	                        int aIsFinal) {
        super(  aDomainId, 
                aDomainIds,
                aOwnerId, 
                aCreatorId, 
                aChangedById, 
                aCreateOrChangedBy, 
                aOwnerIds, 
                aCreatorIds);
        this.aName = aName;
		this.aDescription = aDescription;
		this.aEnableAddNewUsers = aEnableAddNewUsers;
		this.aEnableUseInMessages = aEnableUseInMessages;
		this.aEnableUseInScript = aEnableUseInScript;
        this.aIsFinal = aIsFinal;
        this.aUserGroupIds = null;
        this.aScriptIds = null;
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        this.aFamilyUserGroupIds = null;
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;
        this.aProductIds = null;
        this.aCodeIds = null;
	}
	
	/**
	 * All four flags and aIsScriptTester start at 1, so a caller wanting another value must
	 * overwrite the field; aFamilyUserGroupIds is not assigned here but is null by default.
	 */
	public DataSearchUserGroup() {
	    this.aName = null;
	    this.aDescription = null;
	    this.aEnableAddNewUsers = 1;
	    this.aEnableUseInMessages = 1;
	    this.aEnableUseInScript = 1;
	    this.aIsFinal = 1;
        this.aUserGroupIds = null;
        this.aScriptIds = null;
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;
        this.aUserIds = null;
        this.aProductIds = null;
        this.aCodeIds = null;
        this.aASPMarketIdsForPhoneSw = null;
        this.aASPMarketIdsForMSCDF = null;
        this.aASPCustomerIdsForPhoneSw = null;
        this.aASPCustomerIdsForMSCDF = null;
	}

    /**
     * Returns the superclass clone unchanged; the private ASP arrays are not replaced afterwards.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Each getter returns the stored array itself and each setter stores the given array object,
     * so later changes to it are visible through this search.
     */
    public long[] getASPMarketIdsForPhoneSw() {
        return aASPMarketIdsForPhoneSw;
    }

    public void setASPMarketIdsForPhoneSw(long[] aASPMarketIdsForPhoneSw) {
        this.aASPMarketIdsForPhoneSw = aASPMarketIdsForPhoneSw;
    }

    public long[] getASPMarketIdsForMSCDF() {
        return aASPMarketIdsForMSCDF;
    }

    public void setASPMarketIdsForMSCDF(long[] aASPMarketIdsForMSCDF) {
        this.aASPMarketIdsForMSCDF = aASPMarketIdsForMSCDF;
    }

    public long[] getASPCustomerIdsForPhoneSw() {
        return aASPCustomerIdsForPhoneSw;
    }

    public void setASPCustomerIdsForPhoneSw(long[] aASPCustomerIdsForPhoneSw) {
        this.aASPCustomerIdsForPhoneSw = aASPCustomerIdsForPhoneSw;
    }

    public long[] getASPCustomerIdsForMSCDF() {
        return aASPCustomerIdsForMSCDF;
    }

    public void setASPCustomerIdsForMSCDF(long[] aASPCustomerIdsForMSCDF) {
        this.aASPCustomerIdsForMSCDF = aASPCustomerIdsForMSCDF;
    }


    private static final long serialVersionUID = 1L;
}
