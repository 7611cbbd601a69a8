/*
 * Holds one market record shaped like DataASPCustomer, except that its external id is a String
 * rather than a long, so it may be null or empty. It has a name and two user-group arrays beside
 * the DataObject id and audit fields. A short constructor builds new records and a long one
 * carries id and audit values. Arrays are stored and returned by reference.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataASPMarket extends DataObject
	implements Serializable {

	private static final long serialVersionUID = 1L;
	private String aName;
	private DataUserGroup[] aPhoneCDFUserGroups;
	private DataUserGroup[] aMSCDFUserGroups;
	private String aExternalId;

	public DataASPMarket(String aName, String aExternalId,
				DataUserGroup[] aPhoneCDFUserGroups,
				DataUserGroup[] PhoneCMADUserGroups) {
	    super(1L);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aPhoneCDFUserGroups = aPhoneCDFUserGroups;
		// The fourth constructor argument, named PhoneCMADUserGroups, fills aMSCDFUserGroups,
		// which is the array getMSCDFUserGroups returns.
		this.aMSCDFUserGroups = PhoneCMADUserGroups;
	}

	public DataASPMarket(long aId, String aName, String aExternalId,
				DataUserGroup[] aPhoneCDFUserGroups,
				DataUserGroup[] PhoneCMADUserGroups, long aCreatedById,
				long aCreated, long aUpdatedById, String aUpdatedByString) {
	    super(aId, aCreatedById, aCreated, aUpdatedById, aUpdatedByString);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aPhoneCDFUserGroups = aPhoneCDFUserGroups;
		this.aMSCDFUserGroups = PhoneCMADUserGroups;
	}

	public String getName() {
	    return this.aName;
	}

	public String getExternalId() {
	    return this.aExternalId;
	}

	public void setExternalId(String externalId) {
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
