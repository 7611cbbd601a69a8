/*
 * Base for records that can belong to domains: it adds an object id and a list of domain
 * memberships to the audit data of DataObjectExtended. Each membership, the nested
 * DomainMembership, points either at a single domain by id or at a domain group object, and
 * carries a co-shared flag. Cloning is shallow by default, while DomainMembership also offers a
 * deep copy through the DeepClone helper.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;
import com.sonyericsson.cs.ma3.common.clone.DeepCloneInterface;

import java.io.Serializable;

public class DataDomainMember extends DataObjectExtended {

	private static final long	serialVersionUID	= 1L;

	public long					aObjectId;

	public DomainMembership[]	aDomainMemberships;

	/**
	 * Neither constructor sets the two shared-domain id lists, so both start out null.
	 */
	public long[]				aSharedToDomains;

	public long[]				aCoSharedToDomains;

	public DataDomainMember(long aRecordStatusId, DomainMembership[] aDomainMemberships) {

		super(aRecordStatusId);
		this.aDomainMemberships = aDomainMemberships;
		// A new record starts with object id zero, while the full constructor takes the stored
		// value.
		aObjectId = 0L;
	}

	public DataDomainMember(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated, long aLastUpdatedById,
			String aLastUpdatedByString, long aCreated, long aCreatedById, String aCreatedByString,
			DomainMembership[] aDomainMemberships) {

		super(aId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated, aCreatedById,
				aCreatedByString);
		this.aDomainMemberships = aDomainMemberships;
		this.aObjectId = aObjectId;
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
		
		return super.clone();
	}
	
	public static class DomainMembership implements Serializable, Cloneable, DeepCloneInterface {

		private static final long	serialVersionUID	= 1L;

		public DomainMembership(long aDomainId, boolean aCoShared) {

			this.aDomainId = aDomainId;
			aDomainGroup = null;
			this.aCoShared = aCoShared;
		}

		public DomainMembership(DataDomainGroup aDomainGroup, boolean aCoShared) {

			aDomainId = 0L;
			this.aDomainGroup = aDomainGroup;
			this.aCoShared = aCoShared;
		}

		public long	aDomainId;

		public DataDomainGroup	aDomainGroup;

		public boolean aCoShared;

		public Object clone() throws CloneNotSupportedException {
			
			return super.clone();
		}
		
		@Override
		public Object deepClone() throws CloneNotSupportedException {
		
			return DeepClone.cloning(this);
		}
	}
	
}
