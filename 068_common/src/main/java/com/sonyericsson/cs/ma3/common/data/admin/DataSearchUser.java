/*
 * Holds the criteria for a user search as public fields that callers read and write directly, on
 * top of the domain, owner and creator criteria given to the DataSearch constructor. The long
 * constructor fills the user-attribute, date-range, permission and approval criteria from its
 * arguments and resets the group, script, file, identifier, product and code criteria, so callers
 * needing those set the fields after construction. The no-arg constructor leaves every criterion
 * empty. Cloning is left to the superclass.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchUser extends DataSearch {

	/**
	 * Array criteria are null after the no-arg constructor; the long constructor stores the
	 * caller's array objects themselves, so later changes to those arrays show up in the search.
	 */
	public long[] aUserTypeIds;
	public long[] aUserStatusIds;
	public long[] aUserPasswordStatusIds; 
	public String aAdminDescription;
	public String aUserDescription;
	public String aEmail;
	public String aOfficePhoneNumber;
	public String aMobilePhoneNumber;
	public String aTitle;
	public String aCompany;
	public String aStreet;
	public String aBuilding;
	public String aZipCode;
	public String aCity;
	public long[] aUserStateIds;
	public long[] aUserCountryIds;
	/**
	 * Date bounds are plain long values, 0 after the no-arg constructor; nothing here checks that
	 * an After bound lies before its matching Before bound.
	 */
	public long aRegistrationDateAfter;
	public long aRegistrationDateBefore;
	public long aLastPassUpdateAfter;
	public long aLastPassUpdateBefore;
	public long aLastPassStatusUpdateAfter;
	public long aLastPassStatusUpdatedBefore;
	public String aFirstName;
	public String aLastName;
	public String aUserName;
	public long[] aUserGroupIds; // Searching usergroup can be a subset of full user attribute search
	public boolean aUserGroupDirectOnly;
	public long[] aScriptIds;  // Searching script can be a subset of full user attribute search
	/**
	 * An int rather than a boolean; both constructors set it to 1 and no constructor argument
	 * reaches it.
	 */
	public int aIsScriptTester;
	public long[] aFileIds;  // Searching file can be a subset of full user attribute search
	public boolean aIncludeAllUsersAndExcludeCurrentDomain;
    public long[] aIdentifierIds; // Searching identifier can be a subset of full user attribute search
    public long[] aIdentifierGroupIds; // Searching identifier group can be a subset of full user attribute search 
    public long[] aPermissionProfileIds;
    public boolean aExcludeAdminFromPermissionProfileSearch;
    public long aExcludedAdminUserId;
	public long[] aPermissionIds;
	public long[] aProductIds;
	public long[] aCodeIds;
	/**
	 * These two ints come from the last two arguments of the long constructor but are fixed at 1
	 * by the no-arg one.
	 */
	public int aOnlyIncludeAutoApprovedUsers;
	public int aEmailVerified;



	/**
	 * Arguments are positional and many share a type, so their order matters: user description
	 * comes before admin description and company before title, unlike the field order, and
	 * swapping two String arguments still compiles.
	 */
	public DataSearchUser(  // With domain
                        long aDomainId,
                        long[] aDomainIds,
                        long aOwnerId, 
                        long aCreatorId, 
                        long aChangedById, 
                        long aCreateOrChangedBy, 
                        long[] aOwnerIds, 
                        long[] aCreatorIds, 
                        String aFirstName,
                        String aLastName,
                        String aEmail,
                        String aOfficePhoneNumber,
                        String aMobilePhoneNumber,
                        String aCompany,
                        String aTitle,
                        String aUserName,
                        String aUserDescription,
                        String aAdminDescription,
                        long[] aUserStatusIds, 
                        long[] aUserPasswordStatusIds,
                        long[] aUserTypeIds,
                        String aStreet,
                        String aBuilding,
                        String aCity,
                        String aZipCode,
                        long[] aUserStateIds,
                        long[] aUserCountryIds,
                        long aRegistrationDateAfter,
                        long aRegistrationDateBefore,
                        long aLastPassUpdateAfter,
                        long aLastPassUpdateBefore,
                        long aLastPassStatusUpdateAfter,
                        long aLastPassStatusUpdatedBefore,
                        // permission profile part
                        long[] aPermissionProfileIds,
                        long[] aPermissionIds,
                        int  aOnlyIncludeAutoApprovedUsers,
                        int  aEmailVerified) {

		// Domain, owner and creator criteria belong to DataSearch and are handed to its
		// constructor before any field of this class is set.
		super(aDomainId, aDomainIds,aOwnerId, aCreatorId, aChangedById, aCreateOrChangedBy, aOwnerIds, aCreatorIds);

        this.aFirstName = aFirstName;
        this.aLastName = aLastName;
        this.aUserName = aUserName;
        this.aUserTypeIds = aUserTypeIds;
        this.aUserStatusIds = aUserStatusIds;
        this.aUserPasswordStatusIds = aUserPasswordStatusIds;
        this.aAdminDescription = aAdminDescription;
        this.aUserDescription = aUserDescription;
        this.aEmail = aEmail;
        this.aOfficePhoneNumber = aOfficePhoneNumber;
        this.aMobilePhoneNumber = aMobilePhoneNumber;
        this.aTitle = aTitle;
        this.aCompany = aCompany;
        this.aStreet = aStreet;
        this.aBuilding = aBuilding;
        this.aZipCode = aZipCode;
        this.aCity = aCity;
        this.aUserStateIds = aUserStateIds;
        this.aUserCountryIds = aUserCountryIds;
        this.aRegistrationDateAfter = aRegistrationDateAfter ;
        this.aRegistrationDateBefore = aRegistrationDateBefore ;
        this.aLastPassUpdateAfter = aLastPassUpdateAfter;
        this.aLastPassUpdateBefore = aLastPassUpdateBefore;
        this.aLastPassStatusUpdateAfter = aLastPassStatusUpdateAfter;
        this.aLastPassStatusUpdatedBefore = aLastPassStatusUpdatedBefore;
        // Criteria without a constructor argument are reset here to the same values the no-arg
        // constructor uses: arrays null, flags false, aIsScriptTester 1.
        this.aUserGroupIds = null;
        this.aUserGroupDirectOnly = false;
        this.aScriptIds = null;
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        this.aIncludeAllUsersAndExcludeCurrentDomain = false;
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;

        // Permission profile specific
        this.aPermissionProfileIds = aPermissionProfileIds;
        // Only the profile and permission ids come from arguments; the admin exclusion stays off,
        // with user id 0, until a caller sets both fields.
        this.aPermissionIds = aPermissionIds;
        this.aExcludedAdminUserId = 0;
        this.aExcludeAdminFromPermissionProfileSearch = false;
        
        this.aProductIds = null;
        this.aCodeIds = null;
        this.aOnlyIncludeAutoApprovedUsers = aOnlyIncludeAutoApprovedUsers;
        this.aEmailVerified = aEmailVerified;
    }
	
	/**
	 * Builds an empty search: strings and arrays null, date bounds and excluded admin id 0, flags
	 * false and the three int criteria 1; the DataSearch part is left to the superclass no-arg
	 * constructor.
	 */
	public DataSearchUser() {
        this.aFirstName = null;
        this.aLastName = null;
        this.aUserName = null;
        this.aUserTypeIds = null;
        this.aUserStatusIds = null;
        this.aUserPasswordStatusIds = null;
        this.aAdminDescription = null;
        this.aUserDescription = null;
        this.aEmail = null;
        this.aOfficePhoneNumber = null;
        this.aMobilePhoneNumber = null;
        this.aTitle = null;
        this.aCompany = null;
        this.aStreet = null;
        this.aBuilding = null;
        this.aZipCode = null;
        this.aCity = null;
        this.aUserStateIds = null;
        this.aUserCountryIds = null;
        this.aRegistrationDateAfter = 0;
        this.aRegistrationDateBefore = 0;
        this.aLastPassUpdateAfter = 0;
        this.aLastPassUpdateBefore = 0;
        this.aLastPassStatusUpdateAfter = 0;
        this.aLastPassStatusUpdatedBefore = 0;
        this.aUserGroupIds = null;
        this.aUserGroupDirectOnly = false;
        this.aScriptIds = null;
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        this.aIncludeAllUsersAndExcludeCurrentDomain = false;
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;
        this.aPermissionProfileIds = null;
        this.aPermissionIds = null;
        this.aExcludedAdminUserId = 0;
        this.aExcludeAdminFromPermissionProfileSearch = false;
        this.aProductIds = null;
        this.aCodeIds = null;
        this.aOnlyIncludeAutoApprovedUsers = 1;
        this.aEmailVerified = 1;
    }


	/**
	 * Returns the superclass clone as is; no array field is replaced afterwards, so whether the
	 * clone shares arrays with the original depends on the superclass.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

    /**
     * Fixed serialization version id; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
}
