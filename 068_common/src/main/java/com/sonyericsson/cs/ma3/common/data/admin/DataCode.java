package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;

import java.io.Serializable;

/**
 * Code entry in a domain, with check-out state, its current, latest released and all versions, and
 * its test users and groups. Identity is the id alone (see equals).
 */
public class DataCode extends DataDomainMember implements Serializable {

	private static final long serialVersionUID = 1L;

    private long aCheckedOutById;
	private String aCheckedOutByString;

	private String aName;
	private String aAdminDescription;
	private String aFriendlyName;

	private DataCodeVersion aCodeVersion;
	private DataCodeVersion aLatestReleasedCodeVersion;
	private DataCodeVersion[] aAllCodeVersions;

	private DataUser aTestUsers[];
	private DataUserGroup aTestUserGroups[];




    /**
     * Constructor
     */
    public DataCode(long aId,
            long aCreatedById, long aCreated, 
						long aUpdated, long aUpdatedById, String aUpdatedByString,
			long aDomainId, long aDomainMemberId, String aDomainString,
			DomainMembership[] aDomainMemberships,
            long aCheckedOutById, String aCheckedOutByString,
            String aName, String aAdminDescription,
            String aFriendlyName,
            DataCodeVersion aCodeVersion, DataCodeVersion aLatestReleasedCodeVersion,
            DataCodeVersion[] aAllCodeVersions,
            DataUser[] aTestUsers, DataUserGroup[] aTestUserGroups) {
        super(aId, aCreatedById, aCreated, aUpdated, aUpdatedById, aUpdatedByString,
                				aDomainId, aDomainMemberId, aDomainString, aDomainMemberships);
        // Versions and arrays are stored by reference, not copied.
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aFriendlyName = aFriendlyName;
        this.aCodeVersion = aCodeVersion;
        this.aLatestReleasedCodeVersion = aLatestReleasedCodeVersion;
        this.aAllCodeVersions = aAllCodeVersions;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
    }

    // Generic Methods
    public Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }

    /**
     * Deep copy with the version unreleased, the version list dropped and
     * the check-out cleared.
     */
    public Object deepClone() throws CloneNotSupportedException {
		
		// The copy's current version must be non-null, or the setReleased call below throws
		// NullPointerException. After this step the copy has no version list and no check-out; its
		// latest released version is kept.
		Object ret = DeepClone.cloning(this);
		
		((DataCode)ret).aCodeVersion.setReleased(false);
		((DataCode)ret).aAllCodeVersions = null;
		((DataCode)ret).aCheckedOutById = 0;
		((DataCode)ret).aCheckedOutByString = null;
		
		return ret;
	}

	// Getters and setters for all members


	/**
	 * Get ID for the user currently checking out this object
	 * @return ID for the currently checking out this object.
	 */
	public long getCheckedOutById() {
		return this.aCheckedOutById;
	}

	/**
	 * Sets the checking out id
	 * @param aCheckedOutById The checked out id.
	 */
	public void setCheckedOutById(long aCheckedOutById) {
		this.aCheckedOutById = aCheckedOutById;
	}

	/**
	 * Get string with name of the user checking out the object
	 * @return String representing the name of the user checking out this object.
	 */
	public String getCheckedOutByString() {
		return this.aCheckedOutByString;
	}

	/**
	 * Set the name of the user checking out the object
	 * @param aCheckedOutByString String, The name of the user checking out this object.
	 */
	public void setCheckedOutByString(String aCheckedOutByString) {
		this.aCheckedOutByString = aCheckedOutByString;
	}

	/**
	 * Get name
	 * @return String, name.
	 */
	public String getName() {
		return this.aName;
	}

	/**
	 * Set name
	 * @param aName String, name.
	 */
	public void setName(String aName) {
		this.aName = aName;
	}

	/**
	 * Get administrator description
	 * @return String, administrator description.
	 */
	public String getAdminDescription() {
		return this.aAdminDescription;
	}

	/**
	 * Set administrator description
	 * @param aAdminDescription String.
	 */
	public void setAdminDescription(String aAdminDescription) {
		this.aAdminDescription = aAdminDescription;
	}

    /**
     * Get friendly name.
     * @return String, friendly name.
     */
    public String getFriendlyName() {
        return this.aFriendlyName;
    }

    /**
     * Set friendly name.
     * @param aFriendlyName as String.
     */
    public void setFriendlyName(String aFriendlyName) {
        this.aFriendlyName = aFriendlyName;
    }

	/**
	 * Get current code version
	 * @return DataCodeVersion, the current code version.
	 */
	public DataCodeVersion getCodeVersion() {
		return this.aCodeVersion;
	}

	/**
	 * Set current code version
	 * @param aVersion DataCodeVersion, the version to set at the object.
	 */
	public void setCodeVersion(DataCodeVersion aVersion) {
		this.aCodeVersion = aVersion;
	}

	/**
	 * Get latest released code version
	 * @return DataCodeVersion, the latest released code version.
	 */
	public DataCodeVersion getLatestReleasedCodeVersion() {
		return this.aLatestReleasedCodeVersion;
	}

	/**
	 * Set latest released code version
	 * @param aVersion DataCodeVersion, the latest released version
	 */
	public void setLatestReleasedCodeVersion(DataCodeVersion aVersion) {
		this.aLatestReleasedCodeVersion = aVersion;
	}

	/**
	 * Get all code versions
	 * @return DataCodeVersion[], all versions connected to this object.
	 */
	public DataCodeVersion[] getAllCodeVersions() {
		return this.aAllCodeVersions;
	}

	/**
	 * Set all code versions
	 * @param aAllVersions DataCodeVersion[].
	 */
	public void setAllCodeVersions(DataCodeVersion[] aAllVersions) {
		this.aAllCodeVersions = aAllVersions;
	}

	/**
	 * Get the test users for this code
	 * @return DataUser[], test users
	 */
	public DataUser[] getTestUsers() {
		return this.aTestUsers;
	}

	/**
	 * Set the test users for this code
	 * @param aTestUsers DataUser[], the test users
	 */
	public void setTestUsers(DataUser[] aTestUsers) {
		this.aTestUsers = aTestUsers;
	}

	/**
	 * Get the test user groups for this code
	 * @return DataUserGroup[], the user groups
	 */
	public DataUserGroup[] getTestUserGroups() {
		return this.aTestUserGroups;
	}

	/**
	 * Set the test user groups
	 * @param aTestUserGroups DataUserGroup[], the user groups
	 */
	public void setTestUserGroups(DataUserGroup[] aTestUserGroups) {
		this.aTestUserGroups = aTestUserGroups;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The cast applies before %, so only the low 32 bits of aId count. For example, aId 5
		// gives 31 + 5 = 36, and so does aId 4294967301 (2^32 + 5). Equal ids still give equal
		// hashes, as equals requires.
		result = prime * result + (int) aId % Integer.MAX_VALUE;
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final DataCode other = (DataCode) obj;
		if (aId != other.aId) return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns aName, which may be null.
		return aName;
	}

}
