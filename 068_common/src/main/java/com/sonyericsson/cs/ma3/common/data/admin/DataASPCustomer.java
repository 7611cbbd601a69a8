/*
 * Holds one customer record with a name, a numeric external id and two arrays of user groups, on
 * top of the id and audit fields of DataObject. The short constructor builds a record with no
 * stored audit data, and the long one rebuilds a record with its id, creator, creation time and
 * last updater. Getters and setters pass the arrays themselves, so callers share them with the
 * object.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataASPCustomer extends DataObject
    implements Serializable {

	private static final long serialVersionUID = 1L;
	private String aName;
	private DataUserGroup[] aPhoneCDFUserGroups;
	private DataUserGroup[] aMSCDFUserGroups;
	private long aExternalId;

	public DataASPCustomer(String aName, long aExternalId,
	        DataUserGroup[] aPhoneCDFUserGroups,
	        DataUserGroup[] PhoneCMADUserGroups) {
	    // Only 1L is passed to DataObject here, so the audit values stay as that constructor sets
	    // them.
	    super(1L);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aPhoneCDFUserGroups = aPhoneCDFUserGroups;
		this.aMSCDFUserGroups = PhoneCMADUserGroups;
	}

	public DataASPCustomer(long aId, String aName, long aExternalId,
	        DataUserGroup[] aPhoneCDFUserGroups,
	        DataUserGroup[] PhoneCMADUserGroups, long aCreatedById,
	        long aCreated, long aUpdatedById, String aUpdatedByString) {
	    super(aId, aCreatedById, aCreated, aUpdatedById, aUpdatedByString);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aPhoneCDFUserGroups = aPhoneCDFUserGroups;
		this.aMSCDFUserGroups = PhoneCMADUserGroups;
	}

	@Override
    public long getId() {
	    return this.aId;
	}

	public String getName() {
	    return this.aName;
	}

	public long getExternalId() {
	    return this.aExternalId;
	}

	public void setExternalId(long externalId) {
	    this.aExternalId = externalId;
	}

	public DataUserGroup[] getPhoneCDFUserGroups() {
	    return this.aPhoneCDFUserGroups;
	}

	public void setName(String aName) {
	    this.aName = aName;
	}

	public void setPhoneCDFUserGroups(DataUserGroup[] aPhoneCDFUserGroups) {
	    this.aPhoneCDFUserGroups = aPhoneCDFUserGroups;
	}

	public DataUserGroup[] getMSCDFUserGroups() {
	    return this.aMSCDFUserGroups;
	}

	public void setMSCDFUserGroups(DataUserGroup[] aPhoneCMADUserGroups) {
	    this.aMSCDFUserGroups = aPhoneCMADUserGroups;
	}
}
