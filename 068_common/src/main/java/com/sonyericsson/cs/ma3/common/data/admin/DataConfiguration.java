/*
 * Holds a configuration record with its domain membership, check-out state, settings flags, linked
 * ids, current and released versions, version history, and the users, groups and identifiers tied
 * to it. Every field is public, so callers read and change it directly. Two paths make a fresh
 * copy. The copy constructor builds an unsaved record from another record's settings, and
 * deepClone copies everything through DeepClone and then resets release, template, history and
 * check-out on the copy, while clone resets nothing.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;

import java.io.Serializable;

public class DataConfiguration extends DataDomainMember implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * A check-out id of 0 with a null name is the state that both the copy constructor and
     * deepClone give a new copy.
     */
    public long aCheckedOutById;
	public String aCheckedOutByString;

    public long aSystemId;

	public String aName;
	public String aAdminDescription;

	public long aMinApplicationVersion;
    public boolean aIsTemplate;

    public boolean aOnlineOnly;
    public boolean aSendFeedback;
	public boolean aIsEncrypted;
	public int aExecutionLimit;
    public String aComment;

	public long aServiceId;
    public long aTypeId;
    public long aProdIdentificationFormulaId;
    public long aUserIdentificationFormulaId;
	public long aUserAdminId;
	public String aUserAdminString;

	public String aClientDescription;
    public String aFriendlyName;

	/**
	 * The copy constructor takes only the current version, wrapped in a new
	 * DataConfigurationVersion, so the released version and the history stay null in the copy.
	 */
	public DataConfigurationVersion aConfigurationVersion;
	public DataConfigurationVersion aLatestReleasedConfigurationVersion;
	public DataConfigurationVersion aAllConfigurationVersions[];

	/**
	 * The copy constructor passes these arrays and the identifier arrays to the new record by
	 * reference, so a copy shares them with its source.
	 */
	public DataUser aUsers[];
	public DataUserGroup aUserGroups[];
	public DataUser aTestUsers[];
	public DataUserGroup aTestUserGroups[];

	public DataIdentifierValue aIdentifierValues[];
	public DataIdentifierGroup aIdentifierGroups[];


    /**
     * Constructor
     */
    public DataConfiguration(long aId,
            long aCreatedById, long aCreated,
						long aUpdated, long aUpdatedById, String aUpdatedByString,
			long aDomainId, long aDomainMemberId, String aDomainString,
			DomainMembership[] aDomainMemberships,
            long aCheckedOutById, String aCheckedOutByString,
            String aName, String aAdminDescription,
			String aClientDescription, long aMinApplicationVersion,
            boolean aIsTemplate, boolean aOnlineOnly,
			boolean aSendFeedback, boolean aIsEncrypted, int aExecutionLimit,
			String aComment,            
            long aSystemId, long aServiceId,
            long aTypeId, long aProdIdentificationFormulaId,
            long aUserIdentificationFormulaId,
            long aUserAdminId, String aUserAdminString,
            String aFriendlyName,
            DataConfigurationVersion aConfigurationVersion,
            DataConfigurationVersion aLatestReleasedConfigurationVersion,
            DataConfigurationVersion[] aAllConfigurationVersions,
            DataUser[] aUsers, DataUserGroup[] aUserGroups,
            DataUser[] aTestUsers, DataUserGroup[] aTestUserGroups,
            DataIdentifierValue[] aIdentifierValues, DataIdentifierGroup[] aIdentifierGroups) {
        // Parameter order differs from field order (for example, aSystemId comes after aComment),
        // so callers must follow this list. The first ten values go to DataDomainMember, and the
        // rest are stored as given, with arrays kept by reference.
        super(aId, aCreatedById, aCreated, aUpdated, aUpdatedById, aUpdatedByString,
                				aDomainId, aDomainMemberId, aDomainString, aDomainMemberships);
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;

        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
		this.aClientDescription = aClientDescription;
		this.aMinApplicationVersion = aMinApplicationVersion;
        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
		this.aSendFeedback = aSendFeedback;
		this.aIsEncrypted = aIsEncrypted;
		this.aExecutionLimit = aExecutionLimit;
		this.aComment = aComment;
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
		this.aTypeId = aTypeId;
        this.aProdIdentificationFormulaId = aProdIdentificationFormulaId;
        this.aUserIdentificationFormulaId = aUserIdentificationFormulaId;
        this.aUserAdminId = aUserAdminId;
        this.aUserAdminString = aUserAdminString;
		this.aFriendlyName = aFriendlyName;
        this.aConfigurationVersion = aConfigurationVersion;
        this.aLatestReleasedConfigurationVersion = aLatestReleasedConfigurationVersion;
        this.aAllConfigurationVersions = aAllConfigurationVersions;
        this.aUsers = aUsers;
        this.aUserGroups = aUserGroups;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;

        this.aIdentifierValues = aIdentifierValues;
        this.aIdentifierGroups = aIdentifierGroups;

	}

	/**
	 * Creates a new, unsaved configuration from the settings of the given one.
	 * Ids, check-out, user admin name, friendly name and version history are not
	 * taken over; the current version is copied.
	 * @param aConfig The configuration whose settings are reused.
	 */
	public DataConfiguration(DataConfiguration aConfig) {
		// Passes 0 for the id, creator, updated time, updater and domain ids, 1 for the created
		// time, and null for the updater and domain names, but reuses the domain memberships
		// array. aUserAdminId is kept while aUserAdminString is cleared. A null aConfig throws
		// NullPointerException on the first field read.
		this(0, 0, 1, 0, 0, null, 0 , 0 , null, aConfig.aDomainMemberships,
			 0, null, aConfig.aName, aConfig.aAdminDescription,
             aConfig.aClientDescription, aConfig.aMinApplicationVersion,
			 aConfig.aIsTemplate, aConfig.aOnlineOnly, aConfig.aSendFeedback, aConfig.aIsEncrypted,
			 aConfig.aExecutionLimit, aConfig.aComment,            
			 aConfig.aSystemId, aConfig.aServiceId, aConfig.aTypeId,
             aConfig.aProdIdentificationFormulaId, aConfig.aUserIdentificationFormulaId,
             aConfig.aUserAdminId, null, // aUserAdminString
			 null, // aFriendlyName
             new DataConfigurationVersion(aConfig.aConfigurationVersion),
             null, null, // aLatestReleasedConfigurationVersion, aAllConfigurationVersions
             aConfig.aUsers, aConfig.aUserGroups,
             aConfig.aTestUsers, aConfig.aTestUserGroups,
             aConfig.aIdentifierValues,
             aConfig.aIdentifierGroups);
	}

	// Generic Methods
	public Object clone() throws CloneNotSupportedException {
        // Nothing is reset after super.clone, so the check-out, template flag and version list
        // stay as they were in the source.
        return super.clone();
    }

    /**
     * Deep copy that is no template, has an unreleased version, no version
     * list and no check-out.
     */
    public Object deepClone() throws CloneNotSupportedException {

		// The resets below act on the returned copy, and reading aConfigurationVersion.aIsReleased
		// needs the copy's current version to be non-null.
		Object ret = DeepClone.cloning(this);

		((DataConfiguration)ret).aConfigurationVersion.aIsReleased = false;
		((DataConfiguration)ret).aIsTemplate = false;
		((DataConfiguration)ret).aAllConfigurationVersions = null;
		((DataConfiguration)ret).aCheckedOutById = 0;
		((DataConfiguration)ret).aCheckedOutByString = null;

		return ret;
   	}

	/**
	 * Returns the name alone, which may be null.
	 */
	public String toString() { return this.aName; }
}
