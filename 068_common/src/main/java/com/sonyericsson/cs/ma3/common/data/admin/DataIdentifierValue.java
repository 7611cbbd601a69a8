/*
 * Holds one identifier value with its abbreviation, comment, user description and category id, on
 * top of the domain-member data. A short constructor builds a new record, and a long one restores
 * a stored record with its id, object id and audit fields.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataIdentifierValue extends DataDomainMember implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public String				aValue;

	public String				aAbbreviation;

	public String				aComment;

	public String				aUserDescription;

	public long					aIdentifierCategoryId;

	/**
	 * In both constructors the category id comes before the user description in the argument list,
	 * the reverse of the field order, so callers must pass the two in that order.
	 */
	public DataIdentifierValue(long aRecordStatusId,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aValue, String aAbbreviation, String aComment, long aIdentifierCategoryId, String aUserDescription) {

		super(aRecordStatusId, aDomainMemberships);
		this.aValue = aValue;
		this.aAbbreviation = aAbbreviation;
		this.aComment = aComment;
		this.aUserDescription = aUserDescription;
		this.aIdentifierCategoryId = aIdentifierCategoryId;
	}

	public DataIdentifierValue(long aId, long aObjectId, long aRecordStatusId, long aLastUpdated,
			long aLastUpdatedById, String aLastUpdatedByString, long aCreated, long aCreatedById,
			String aCreatedByString,
			com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember.DomainMembership[] aDomainMemberships,
			String aValue, String aAbbreviation, String aComment, long aIdentifierCategoryId, String aUserDescription) {

		super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated,
				aCreatedById, aCreatedByString, aDomainMemberships);
		this.aValue = aValue;
		this.aAbbreviation = aAbbreviation;
		this.aComment = aComment;
		this.aIdentifierCategoryId = aIdentifierCategoryId;
		this.aUserDescription = aUserDescription;
	}
}
