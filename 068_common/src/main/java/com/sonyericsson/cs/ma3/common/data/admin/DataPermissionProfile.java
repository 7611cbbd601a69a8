/*
 * Holds a named permission profile on top of the domain-member data: a description, a flag for
 * adding new users, and three lists of permission ids.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataPermissionProfile extends DataDomainMember implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public String				aName;

	public String				aDescription;

	public boolean				aAddNewUsers;

	public long[]				aPermissionIdsToView;

	public long[]				aPermissionIdsToAdd;

	public long[]				aPermissionIdsToDelete;

	public DataPermissionProfile(long aRecordStatusId,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aDescription, boolean aAddNewUsers, long[] aPermissionIdsToAdd,
			long[] aPermissionIdsToDelete) {

		// The new-record constructor fills only the ids to add and to delete, so the ids to view
		// stay null.
		super(aRecordStatusId, aDomainMemberships);
		this.aName = aName;
		this.aDescription = aDescription;
		this.aAddNewUsers = aAddNewUsers;
		this.aPermissionIdsToAdd = aPermissionIdsToAdd;
		this.aPermissionIdsToDelete = aPermissionIdsToDelete;
	}

	public DataPermissionProfile(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated,
			long aLastUpdatedById, String aLastUpdatedByString, long aCreated, long aCreatedById,
			String aCreatedByString,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aDescription, boolean aAddNewUsers, long[] aPermissionIdsToView) {

		// The stored-record constructor fills only the ids to view and leaves the add and delete
		// lists null, so which lists are set shows how the object was built.
		super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated,
				aCreatedById, aCreatedByString, aDomainMemberships);
		this.aName = aName;
		this.aDescription = aDescription;
		this.aAddNewUsers = aAddNewUsers;
		this.aPermissionIdsToView = aPermissionIdsToView;
	}
}
