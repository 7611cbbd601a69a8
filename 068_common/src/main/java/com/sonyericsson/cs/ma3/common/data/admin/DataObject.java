/*
 * Root of the admin data records: it holds the database id, the record status, and who last
 * updated the record and when, and gives read access to them. clone makes a shallow copy through
 * Object.clone, so arrays and referenced objects are shared with the source. deepClone instead
 * hands the record to the DeepClone helper.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;
import com.sonyericsson.cs.ma3.common.clone.DeepCloneInterface;

import java.io.Serializable;

public abstract class DataObject implements Serializable, Cloneable, DeepCloneInterface, InterfaceDataTreeLeafContainable {

	private static final long	serialVersionUID	= 1L;

	public long					aId;

	public long					aLastUpdated;

	public long					aLastUpdatedById;

	public String				aLastUpdatedByString;

	public long					aRecordStatusId;

	protected DataObject(long aRecordStatusId) {

		// A new record starts with id, update time and updater id at zero, and with an empty
		// updater name rather than null.
		aId = 0L;
		aLastUpdated = 0L;
		aLastUpdatedById = 0L;
		aLastUpdatedByString = "";
		this.aRecordStatusId = aRecordStatusId;
	}

	protected DataObject(long aId, long aRecordStatusId, long aLastUpdated, long aLastUpdatedById,
			String aLastUpdatedByString) {

		this.aId = aId;
		this.aRecordStatusId = aRecordStatusId;
		this.aLastUpdated = aLastUpdated;
		this.aLastUpdatedById = aLastUpdatedById;
		this.aLastUpdatedByString = aLastUpdatedByString;
	}

	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}

	public Object deepClone() throws CloneNotSupportedException {

		return DeepClone.cloning(this);
	}

	public long getId() {

		return aId;
	}

	public long getLastUpdated() {

		return aLastUpdated;
	}

	public long getLastUpdatedById() {

		return aLastUpdatedById;
	}

	public String getLastUpdatedByString() {

		return aLastUpdatedByString;
	}

	public long getRecordStatusId() {

		return aRecordStatusId;
	}
}
