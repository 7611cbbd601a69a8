/*
 * Stores an icon record: a name, a description, a friendly name and the image content as raw
 * bytes, on top of the domain-member data. Like the other domain members, it offers a short
 * constructor for new records and a full one for stored records.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataIcon extends DataDomainMember implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public String				aName;

	public String				aDescription;

	public String				aFriendlyName;

	public byte[]				aFile;

	public DataIcon(long aRecordStatusId,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aDescription, byte[] aFile) {

		// The new-record form takes no friendly name, so that field stays null, and the byte array
		// is kept by reference, not copied.
		super(aRecordStatusId, aDomainMemberships);
		this.aName = aName;
		this.aDescription = aDescription;
		this.aFile = aFile;
	}

	public DataIcon(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated, long aLastUpdatedById,
			String aLastUpdatedByString, long aCreated, long aCreatedById, String aCreatedByString,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aName, String aDescription, String aFriendlyName, byte[] aFile) {

		super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated,
				aCreatedById, aCreatedByString, aDomainMemberships);
		this.aName = aName;
		this.aDescription = aDescription;
		this.aFriendlyName = aFriendlyName;
		this.aFile = aFile;
	}

}
