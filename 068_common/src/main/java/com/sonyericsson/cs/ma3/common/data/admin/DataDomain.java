/*
 * Holds a domain record: a name plus two description texts, on top of the domain-membership and
 * audit data inherited from DataDomainMember. One constructor builds a new, unsaved record from
 * only a record status and memberships. The other restores every stored field, including ids and
 * audit data.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataDomain extends DataDomainMember implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public String				aName;

	public String				aAdminDescription;

	public String				aUserDescription;

	public DataDomain(long aRecordStatusId,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aAdminDescription, String aUserDescription) {

		// The short parent constructor leaves the id, object id and audit fields at zero or empty,
		// so this form suits records that have not been stored yet.
		super(aRecordStatusId, aDomainMemberships);
		this.aName = aName;
		this.aAdminDescription = aAdminDescription;
		this.aUserDescription = aUserDescription;
	}

	public DataDomain(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated, long aLastUpdatedById,
			String aLastUpdatedByString, long aCreated, long aCreatedById, String aCreatedByString,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aAdminDescription, String aUserDescription) {

		super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated,
				aCreatedById, aCreatedByString, aDomainMemberships);
		this.aName = aName;
		this.aAdminDescription = aAdminDescription;
		this.aUserDescription = aUserDescription;
	}
}
