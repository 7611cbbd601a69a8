/*
 * Represents a stored file, on top of the domain-member data: its check-out state, its
 * descriptions, and its security option and type ids. It also holds the latest version and older
 * versions, the test users and user groups, and the file properties. Three constructors cover a
 * new record, a fully loaded record, and a copy of another file's content. deepClone returns a
 * copy made by the DeepClone helper with its check-out data cleared. The template flag is the one
 * field reached only through its getter and setter.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;

import java.io.Serializable;

public class DataFile extends DataDomainMember implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public long					aCheckedOutById;

	public String				aCheckedOutByString;

	public String				aFileName;

	public String				aAdminDescription;

	public String				aClientDescription;

	public String				aPresentation;

	public long					aFileSecurityOptionId;

	public long					aFileTypeId;

	public String				aFriendlyName;

	public DataFileVersion		aLatestFileVersion;

	public DataFileVersion[]	aOtherFileVersions;

	public DataUser[]			aTestUsers;

	public DataUserGroup[]		aTestUserGrops;

	public DataFileProperty[]	aFileProperties;

	private boolean				aIsTemplate;

	public DataFile(long aRecordStatusId,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aFileName, String aAdminDescription, String aClientDescription, String aPresentation,
			long aFileSecurityOptionId, long aFileTypeId, DataFileVersion aLatestFileVersion,
			DataFileVersion[] aOtherFileVersions, DataUser[] aTestUsers, DataUserGroup[] aTestUserGrops,
			DataFileProperty[] aFileProperties, boolean aIsTemplate) {

		super(aRecordStatusId, aDomainMemberships);
		// A new file is not checked out, so the check-out id is zero and the name is null; this
		// form takes no friendly name, so that field also stays null.
		aCheckedOutById = 0L;
		aCheckedOutByString = null;
		this.aFileName = aFileName;
		this.aAdminDescription = aAdminDescription;
		this.aClientDescription = aClientDescription;
		this.aPresentation = aPresentation;
		this.aFileSecurityOptionId = aFileSecurityOptionId;
		this.aFileTypeId = aFileTypeId;
		this.aLatestFileVersion = aLatestFileVersion;
		this.aOtherFileVersions = aOtherFileVersions;
		this.aTestUsers = aTestUsers;
		this.aTestUserGrops = aTestUserGrops;
		this.aFileProperties = aFileProperties;
		this.aIsTemplate = aIsTemplate;
	}

	public DataFile(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated, long aLastUpdatedById,
			String aLastUpdatedByString, long aCreated, long aCreatedById, String aCreatedByString,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			long aCheckedOutById, String aCheckedOutByString, String aFileName, String aAdminDescription,
			String aClientDescription, String aPresentation, long aFileSecurityOptionId, long aFileTypeId,
			String aFriendlyName, DataFileVersion aLatestFileVersion, DataFileVersion[] aOtherFileVersions,
			DataUser[] aTestUsers, DataUserGroup[] aTestUserGrops, DataFileProperty[] aFileProperties,
			boolean aIsTemplate) {

		super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated,
				aCreatedById, aCreatedByString, aDomainMemberships);
		this.aCheckedOutById = aCheckedOutById;
		this.aCheckedOutByString = aCheckedOutByString;
		this.aFileName = aFileName;
		this.aAdminDescription = aAdminDescription;
		this.aClientDescription = aClientDescription;
		this.aPresentation = aPresentation;
		this.aFileSecurityOptionId = aFileSecurityOptionId;
		this.aFileTypeId = aFileTypeId;
		this.aFriendlyName = aFriendlyName;
		this.aLatestFileVersion = aLatestFileVersion;
		this.aOtherFileVersions = aOtherFileVersions;
		this.aTestUsers = aTestUsers;
		this.aTestUserGrops = aTestUserGrops;
		this.aFileProperties = aFileProperties;
		this.aIsTemplate = aIsTemplate;
	}

	public DataFile(DataFile aDataFile) {

		// Copies only the content fields of the given file into a fresh record. The id, object id,
		// audit fields, check-out data, friendly name and every version are reset to zero or null,
		// and the record status is fixed at 1. The memberships, test users, test user groups and
		// properties arrays are shared with the source by reference, not copied, so changing their
		// elements affects both files.
		this(0L, 0L, 1L, 0L, 0L, null, 0L, 0L, null, aDataFile.aDomainMemberships, 0L, null, aDataFile.aFileName,
				aDataFile.aAdminDescription, aDataFile.aClientDescription, aDataFile.aPresentation,
				aDataFile.aFileSecurityOptionId, aDataFile.aFileTypeId, null, null, null, aDataFile.aTestUsers,
				aDataFile.aTestUserGrops, aDataFile.aFileProperties, aDataFile.aIsTemplate);
	}

	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}

	@Override
	public Object deepClone() throws CloneNotSupportedException {

		// The copy comes from the DeepClone helper, and the fields below are changed on the
		// returned copy, so a cloned file starts out checked out by nobody.
		DataFile lClonedFile = (DataFile) DeepClone.cloning(this);
		lClonedFile.aCheckedOutById = 0;
		lClonedFile.aCheckedOutByString = null;
		// A file may have no latest version; the guard avoids a null dereference and otherwise
		// marks the copied latest version as not previously released.
		if (lClonedFile.aLatestFileVersion != null) {
			lClonedFile.aLatestFileVersion.aPreviouslyReleased = false;
		}
		return lClonedFile;
	}

	public boolean isIsTemplate() {

		return aIsTemplate;
	}

	public void setIsTemplate(boolean pIsTemplate) {

		aIsTemplate = pIsTemplate;
	}
}
