/*
 * Describes a group of domains that can hold both plain domains and nested groups, with a name, an
 * admin description and a family flag. Like the other domain members, it has a new-record
 * constructor and a full constructor for stored records. Both store the given arrays by reference,
 * so later changes to those arrays show through the group.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataDomainGroup extends DataDomainMember implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public String				aName;

	public String				aAdminDescription;

	public boolean				aIsFamily;

	public DataDomain[]			aDomains;

	public DataDomainGroup[]	aDomainGroups;

	// Ids of the member domains
	public long[]				aMemberDomains;

	public DataDomainGroup(
			long aRecordStatusId,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aAdminDescription, boolean aIsFamily, DataDomain[] aDomains,
			DataDomainGroup[] aDomainGroups) {

		super(aRecordStatusId, aDomainMemberships);
		this.aName = aName;
		this.aAdminDescription = aAdminDescription;
		this.aIsFamily = aIsFamily;
		this.aDomains = aDomains;
		this.aDomainGroups = aDomainGroups;
		// Neither constructor fills the member id list, so it stays null until a caller assigns
		// it, and code that reads it must expect null.
		aMemberDomains = null;
	}

	public DataDomainGroup(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated, long aLastUpdatedById,
			String aLastUpdatedByString, long aCreated, long aCreatedById, String aCreatedByString,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aAdminDescription, boolean aIsFamily, DataDomain[] aDomains,
			DataDomainGroup[] aDomainGroups) {

		super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated,
				aCreatedById, aCreatedByString, aDomainMemberships);
		this.aName = aName;
		this.aAdminDescription = aAdminDescription;
		this.aIsFamily = aIsFamily;
		this.aDomains = aDomains;
		this.aDomainGroups = aDomainGroups;
		aMemberDomains = null;
	}
}
