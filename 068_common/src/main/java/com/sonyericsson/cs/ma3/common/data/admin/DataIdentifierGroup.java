/*
 * Holds a named group of identifier values that may also nest other identifier groups, with a
 * description and a family flag, on top of the domain-member data. The short constructor is for
 * new records. The long one restores a stored record with its id, object id and audit fields.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataIdentifierGroup extends DataDomainMember implements Serializable {

	private static final long		serialVersionUID	= 1L;

	public String					aName;

	public String					aDescription;

	public boolean					aIsFamily;

	public DataIdentifierValue[]	aIdentifiers;

	public DataIdentifierGroup[]	aIdentifierGroups;

	public DataIdentifierGroup(
			long aRecordStatusId,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aDescription, boolean aIsFamily, DataIdentifierValue[] aIdentifiers,
			DataIdentifierGroup[] aIdentifierGroups) {

		super(aRecordStatusId, aDomainMemberships);
		this.aName = aName;
		this.aDescription = aDescription;
		this.aIsFamily = aIsFamily;
		// Both member arrays are stored by reference, not copied, so changes that callers later
		// make to them show through the group.
		this.aIdentifiers = aIdentifiers;
		this.aIdentifierGroups = aIdentifierGroups;
	}

	public DataIdentifierGroup(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated,
			long aLastUpdatedById, String aLastUpdatedByString, long aCreated, long aCreatedById,
			String aCreatedByString,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aDescription, boolean aIsFamily, DataIdentifierValue[] aIdentifiers,
			DataIdentifierGroup[] aIdentifierGroups) {

		super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated,
				aCreatedById, aCreatedByString, aDomainMemberships);
		this.aName = aName;
		this.aDescription = aDescription;
		this.aIsFamily = aIsFamily;
		this.aIdentifiers = aIdentifiers;
		this.aIdentifierGroups = aIdentifierGroups;
	}
}
