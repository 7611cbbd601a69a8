/*
 * Carries a script record as a serializable value object on DataDomainMember: descriptive text,
 * flags, an execution limit, several linked ids, the current, latest released and all script
 * versions, user and group access lists, identifier values and groups, and who has it checked out.
 * deepClone builds a copy through DeepClone and then resets it into an unreleased, non-template,
 * not checked-out script with no version list, while clone only delegates to the superclass.
 * Scripts order by name through compareTo.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;

import java.io.Serializable;

public class DataScript
    extends DataDomainMember
    implements Serializable, Comparable<DataScript> {

    private static final long serialVersionUID = 1L;

    /**
     * A checkout id of 0 with a null name string is the not-checked-out state; deepClone resets
     * both fields to exactly these values and the short constructor leaves them there.
     */
    public long aCheckedOutById = 0;
    public String aCheckedOutByString = null;

    /**
     * Public fields, read and written by callers directly with no setters.
     */
    public String aName;
    public String aAdminDescription;
    public String aClientDescription;
    public long aMinApplicationVersion;
    public boolean aIsTemplate;
    public boolean aOnlineOnly;
    public boolean aSendFeedback;
    public boolean aIsEncrypted;
    public int aExecutionLimit;
    public String aComment;
    public long aSystemId;
    public long aServiceId;
    public long aTypeId;
    public long aProdIdentificationFormulaId;
    public long aUserIdentificationFormulaId;
    public long aUserAdminId;
    public String aUserAdminString;
    /**
     * Only the long constructor sets this; after the short one it stays null.
     */
    public String aFriendlyName;
    /**
     * Must be non-null before deepClone is called, since deepClone writes to its aIsReleased flag.
     */
    public DataScriptVersion aScriptVersion;
    public DataScriptVersion aLatestReleasedScriptVersion;
    public DataScriptVersion [] aAllScriptVersions;
    public DataUser [] aUsers;
    public DataUserGroup [] aUserGroups;
    public DataUser [] aTestUsers;
    public DataUserGroup [] aTestUserGroups;
    public DataIdentifierValue [] aIdentifierValues;
    public DataIdentifierGroup [] aIdentifierGroups;

    /**
     * Short form: passes only the id and memberships up, leaving aFriendlyName null and the
     * checkout fields at their initial 0 and null.
     */
    public DataScript(final long aId,
                      final DomainMembership [] aMemberships, // INHERITED FROM DataDomainMember
                      final String aName,
                      final String aAdminDescription,
                      final String aClientDescription,
                      final long aMinApplicationVersion,
                      final boolean aIsTemplate,
                      final boolean aOnlineOnly,
                      final boolean aSendFeedback,
                      final boolean aIsEncrypted,
                      final int aExecutionLimit,
                      final String aComment,
                      final long aSystemId,
                      final long aServiceId,
                      final long aTypeId,
                      final long aProdIdentificationFormulaId,
                      final long aUserIdentificationFormulaId,
                      final long aUserAdminId,
                      final String aUserAdminString,
                      final DataScriptVersion aScriptVersion,
                      final DataScriptVersion aLatestReleasedScriptVersion,
                      final DataScriptVersion [] aAllScriptVersions,
                      final DataUser [] aUsers,
                      final DataUserGroup [] aUserGroups,
                      final DataUser [] aTestUsers,
                      final DataUserGroup [] aTestUserGroups,
                      final DataIdentifierValue [] aIdentifierValues,
                      final DataIdentifierGroup [] aIdentifierGroups) {

        super(aId, aMemberships);

        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aMinApplicationVersion = aMinApplicationVersion;
        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
        this.aSendFeedback = aSendFeedback;
        this.aIsEncrypted = aIsEncrypted;
        this.aExecutionLimit = aExecutionLimit;
        this.aComment = aComment;
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aTypeId = aTypeId;
        this.aProdIdentificationFormulaId = aProdIdentificationFormulaId;
        this.aUserIdentificationFormulaId = aUserIdentificationFormulaId;
        this.aUserAdminId = aUserAdminId;
        this.aUserAdminString = aUserAdminString;
        this.aScriptVersion = aScriptVersion;
        this.aLatestReleasedScriptVersion = aLatestReleasedScriptVersion;
        this.aAllScriptVersions = aAllScriptVersions;
        this.aUsers = aUsers;
        this.aUserGroups = aUserGroups;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
        this.aIdentifierValues = aIdentifierValues;
        this.aIdentifierGroups = aIdentifierGroups;
    }

    public DataScript(final long aId,
                      final long aCreatedById, // INHERITED FROM DataObject
                      final long aUpdatedById, // INHERITED FROM DataObject
                      final long aCreationDate, // INHERITED FROM DataObject
                      final long aLastUpdate, // INHERITED FROM DataObject
                      final String aCreatedByString, // INHERITED FROM DataObject
                      final long aOwner, // INHERITED FROM DataDomainMember
                      final long aUsedInDomain, // INHERITED FROM DataDomainMember
                      final String aOwnerDomainName, // INHERITED FROM DataDomainMember
                      final DomainMembership [] aMemberships, // INHERITED FROM DataDomainMember
                      final long aCheckedOutById,
                      final String aCheckedOutByString,
                      final String aName,
                      final String aAdminDescription,
                      final String aClientDescription,
                      final long aMinApplicationVersion,
                      final boolean aIsTemplate,
                      final boolean aOnlineOnly,
                      final boolean aSendFeedback,
                      final boolean aIsEncrypted,
                      final int aExecutionLimit,
                      final String aComment,
                      final long aSystemId,
                      final long aServiceId,
                      final long aTypeId,
                      final long aProdIdentificationFormulaId,
                      final long aUserIdentificationFormulaId,
                      final long aUserAdminId,
                      final String aUserAdminString,
                      final String aFriendlyName,
                      final DataScriptVersion aScriptVersion,
                      final DataScriptVersion aLatestReleasedScriptVersion,
                      final DataScriptVersion [] aAllScriptVersions,
                      final DataUser [] aUsers,
                      final DataUserGroup [] aUserGroups,
                      final DataUser [] aTestUsers,
                      final DataUserGroup [] aTestUserGroups,
                      final DataIdentifierValue [] aIdentifierValues,
                      final DataIdentifierGroup [] aIdentifierGroups) {

        // Passes the inherited audit and domain values in the same order as DataProduct's long
        // constructor does.
        super(aId, aCreatedById, aUpdatedById,
              aCreationDate, aLastUpdate,
              aCreatedByString, aOwner, aUsedInDomain,
              aOwnerDomainName, aMemberships);

        // Unlike the short constructor, this one sets the checkout state from its arguments, so a
        // script can be built already checked out.
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aMinApplicationVersion = aMinApplicationVersion;
        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
        this.aSendFeedback = aSendFeedback;
        this.aIsEncrypted = aIsEncrypted;
        this.aExecutionLimit = aExecutionLimit;
        this.aComment = aComment;
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aTypeId = aTypeId;
        this.aProdIdentificationFormulaId = aProdIdentificationFormulaId;
        this.aUserIdentificationFormulaId = aUserIdentificationFormulaId;
        this.aUserAdminId = aUserAdminId;
        this.aUserAdminString = aUserAdminString;
        this.aFriendlyName = aFriendlyName;
        this.aScriptVersion = aScriptVersion;
        this.aLatestReleasedScriptVersion = aLatestReleasedScriptVersion;
        this.aAllScriptVersions = aAllScriptVersions;
        this.aUsers = aUsers;
        this.aUserGroups = aUserGroups;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
        this.aIdentifierValues = aIdentifierValues;
        this.aIdentifierGroups = aIdentifierGroups;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the superclass with no resetting of fields, unlike deepClone below.
        return super.clone();
    }

    @Override
    public Object deepClone() throws CloneNotSupportedException {
        // Builds the copy through DeepClone.cloning; all the resets below are made on the returned
        // object.
        DataScript dataScript = (DataScript) DeepClone.cloning(this);
        // Marks the copy's current version unreleased; this dereferences aScriptVersion, so a
        // script without one throws NullPointerException here.
        dataScript.aScriptVersion.aIsReleased = false;
        // The copy is never a template, even when the source is one.
        dataScript.aIsTemplate = false;
        // Drops the version list, so the copy keeps only its current and latest released versions.
        dataScript.aAllScriptVersions = null;
        // Resets the checkout to the 0 and null pair so the copy starts not checked out by anyone.
        dataScript.aCheckedOutById = 0;
        dataScript.aCheckedOutByString = null;

        return dataScript;
    }

    @Override
    public int compareTo(final DataScript aObj) {

        // Orders by name with String.compareTo, which is case-sensitive and goes by UTF-16 code
        // unit, so "Zeta" sorts before "alpha"; two scripts with the same name compare as 0, and a
        // null name on either side throws NullPointerException.
        return this.aName.compareTo(aObj.aName);
    }
}
