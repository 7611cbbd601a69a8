/*
 * Adds the creation time, creator id and creator name to DataObject. These three fields are final,
 * so only a constructor can set them, and a clone keeps the values of its source.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataObjectExtended extends DataObject {

	private static final long	serialVersionUID	= 1L;

	public final long			aCreated;

	public final long			aCreatedById;

	public final String			aCreatedByString;

	protected DataObjectExtended(long aRecordStatusId) {

		super(aRecordStatusId);
		aCreated = 0L;
		aCreatedById = 0L;
		aCreatedByString = "";
	}

	protected DataObjectExtended(long aId, long aRecordStatusId, long aLastUpdated, long aLastUpdatedById,
			String aLastUpdatedByString, long aCreated, long aCreatedById, String aCreatedByString) {

		super(aId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString);
		this.aCreated = aCreated;
		this.aCreatedById = aCreatedById;
		this.aCreatedByString = aCreatedByString;
	}

	public DataObjectExtended(long aId, long aRecordStatusId, long aLastUpdated) {

		// This form sets only the id, status and update time; the updater and creator fields fall
		// back to zero and empty names.
		super(aId, aRecordStatusId, aLastUpdated, 0L, "");
		aCreated = 0L;
		aCreatedById = 0L;
		aCreatedByString = "";
	}

	public long getCreated() {

		return aCreated;
	}

	public long getCreatedById() {

		return aCreatedById;
	}

	public String getCreatedByString() {

		return aCreatedByString;
	}
	
}
