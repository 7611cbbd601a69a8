/*
 * Carries one service composition: names, descriptions, template and online flags, system,
 * service, type and formula ids, its current, latest released and full list of versions, and the
 * linked users, groups, test users and identifiers, on top of the id, ownership and domain
 * memberships handled by DataDomainMember. ASP purposes are kept as strings and converted through
 * EnumSerializer by their getter and setter. The copy constructor and deepClone both derive a new
 * composition from an existing one, keeping its content but clearing identity, check-out or
 * version-history fields.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;
import com.velnenor.cs.ma.domain.EnumSerializer;
import com.velnenor.cs.ma.domain.asp.Purpose;

import java.io.Serializable;

public class DataServiceComposition extends DataDomainMember implements Serializable {
	public long aCheckedOutById;
	public String aCheckedOutByString;
	public String aName;
	public String aClientDescription;
	public String aAdminDescription;
	/**
	 * aIsTemplate and the private aIsASPTemplate are separate flags; deepClone clears only
	 * aIsTemplate, while the copy constructor carries both over.
	 */
	public boolean aIsTemplate;
	public boolean aOnlineOnly;
	public long aSystemId;
	public long aServiceId;
	public long aTypeId;
	public long aProdIdentificationFormulaId;
	public long aUserIdentificationFormulaId;
	public long aUserAdminId;
	public String aUserAdminString;
	public String aFriendlyName;
	/**
	 * deepClone dereferences the copy's aServiceVersion, so a composition that will be deep-cloned
	 * needs this field non-null.
	 */
	public DataServiceCompositionVersion aServiceVersion;
	public DataServiceCompositionVersion aLatestReleasedServiceVersion;
	public DataServiceCompositionVersion[] aAllServiceVersions;
	public DataUser[] aUsers;
	public DataUserGroup[] aUserGroups;
	public DataUser[] aTestUsers;
	public DataUserGroup[] aTestUserGroups;
    public DataIdentifierValue[] aIdentifierValues;
    public DataIdentifierGroup[] aIdentifierGroups;

    /**
     * Purposes are stored as strings, not Purpose values, and are read or written only through
     * getASPPurposes and setASPPurposes.
     */
    private boolean aIsASPTemplate;
    private String[] aASPPurposes;

    /**
     * Assigns every argument as given, keeping the array references themselves; only the purposes
     * pass through setASPPurposes to be turned into strings.
     */
    public DataServiceComposition(  // Normal constructor
    						long aId,
    						long aOwnerId, 
    						long aCreatorId, 
    						long aCreationTime, 
    						long aModificationTime, 
    						String aModificationType, 
    						long aIdentityId, 
    						long aVersionId, 
    						String aVersionName,
    						DomainMembership[] aDomainMemberships,
    						long aCheckedOutById,
    						String aCheckedOutByString,
                            String aName,
                            String aAdminDescription,
                            String aClientDescription,
                            boolean aIsTemplate,
                            boolean aOnlineOnly,
                            long aSystemId,
                            long aServiceId,
                            long aTypeId,
                            long aProdIdentificationFormulaId,
                            long aUserIdentificationFormulaId,
                            long aUserAdminId,
                            String aUserAdminString,
                            String aFriendlyName,
                            DataServiceCompositionVersion aServiceVersion,
                            DataServiceCompositionVersion aLatestReleasedServiceVersion,
                            DataServiceCompositionVersion[] aAllServiceVersions,
                            DataUser[] aUsers,
                            DataUserGroup[] aUserGroups,
                            DataUser[] aTestUsers,
                            DataUserGroup[] aTestUserGroups,
                            DataIdentifierValue[] aIdentifierValues,
                            DataIdentifierGroup[] aIdentifierGroups,
                            boolean aIsASPTemplate,
                            Purpose[] apiPurposes) {
        super(	aId, 
        		aOwnerId, 
        		aCreatorId, 
        		aCreationTime, 
        		aModificationTime, 
        		aModificationType, 
        		aIdentityId, 
        		aVersionId, 
        		aVersionName,
        		aDomainMemberships);
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aTypeId = aTypeId;
        this.aProdIdentificationFormulaId = aProdIdentificationFormulaId;
        this.aUserIdentificationFormulaId = aUserIdentificationFormulaId;
        this.aUserAdminId = aUserAdminId;
        this.aUserAdminString = aUserAdminString;
        this.aFriendlyName = aFriendlyName;
        this.aServiceVersion = aServiceVersion;
        this.aLatestReleasedServiceVersion = aLatestReleasedServiceVersion;
        this.aAllServiceVersions = aAllServiceVersions;
        this.aUsers = aUsers;
        this.aUserGroups = aUserGroups;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
        this.aIdentifierValues = aIdentifierValues;
        this.aIdentifierGroups = aIdentifierGroups;
        this.aIsASPTemplate = aIsASPTemplate;
        this.setASPPurposes(apiPurposes);
    }
    
    /**
     * Keeps the source's content but passes 0 for id, owner, times, identity and version, 1 for
     * creator, null for modification type, version name, checked-out name, user admin name and
     * friendly name, and 0 for the check-out id. The service version goes through the
     * DataServiceCompositionVersion constructor that takes a version, the latest released and all
     * versions are dropped, and the domain memberships, user, group and identifier arrays are
     * shared with the source. Purposes round-trip through getASPPurposes and are stored again; a
     * null source throws NullPointerException.
     */
    public DataServiceComposition(  // GetAvailableNoVI constructor
            DataServiceComposition paServiceComposition) {
    	this(0,
            	0, 
            	1, 
            	0, 
            	0, 
            	null, 
            	0, 
            	0, 
            	null,
            	paServiceComposition.aDomainMemberships,
            	0,
            	null,
            	paServiceComposition.aName,
            	paServiceComposition.aAdminDescription,
            	paServiceComposition.aClientDescription,
            	paServiceComposition.aIsTemplate,
            	paServiceComposition.aOnlineOnly,
            	paServiceComposition.aSystemId,
            	paServiceComposition.aServiceId,
            	paServiceComposition.aTypeId,
            	paServiceComposition.aProdIdentificationFormulaId,
            	paServiceComposition.aUserIdentificationFormulaId,
            	paServiceComposition.aUserAdminId,
            	null,
            	null,
            	new DataServiceCompositionVersion(paServiceComposition.aServiceVersion),
                null,
                null,
                paServiceComposition.aUsers,
                paServiceComposition.aUserGroups,
                paServiceComposition.aTestUsers,
                paServiceComposition.aTestUserGroups,
                paServiceComposition.aIdentifierValues,
                paServiceComposition.aIdentifierGroups,
                paServiceComposition.aIsASPTemplate,
                paServiceComposition.getASPPurposes());
    }
    
  	/**
  	 * Returns the superclass clone unchanged, unlike deepClone, which goes through DeepClone and
  	 * then resets fields.
  	 */
  	public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
  	
    /**
     * After DeepClone.cloning copies the object, the copy's service version is marked not
     * released, the template flag cleared, the version list dropped and the check-out cleared. A
     * null aServiceVersion in the copy makes the first reset throw NullPointerException, and the
     * cast fails if cloning returns another type.
     */
    public Object deepClone() throws CloneNotSupportedException {
		Object lCloned = DeepClone.cloning(this);
		((DataServiceComposition)lCloned).aServiceVersion.aIsReleased = false;
		((DataServiceComposition)lCloned).aIsTemplate = false;
		((DataServiceComposition)lCloned).aAllServiceVersions = null;
		((DataServiceComposition)lCloned).aCheckedOutById = 0;
		((DataServiceComposition)lCloned).aCheckedOutByString = null;
		return lCloned;
    }

    /**
     * Returns only the name, which may be null.
     */
    public String toString() {
    	return aName;
    }

	private static final long serialVersionUID = 1L;

    public boolean isASPTemplate() {
        return aIsASPTemplate;
    }

    public void setIsASPTemplate(boolean aIsASPTemplate) {
        this.aIsASPTemplate = aIsASPTemplate;
    }

    /**
     * Converts the stored strings back to Purpose values through EnumSerializer on every call.
     */
    public Purpose[] getASPPurposes() {
        return EnumSerializer.deSerialize(Purpose.class, aASPPurposes);
    }

    /**
     * Replaces any purposes held before with the strings EnumSerializer produces for the given
     * values.
     */
    public void setASPPurposes(Purpose[] purposes) {
        aASPPurposes = EnumSerializer.serialize(purposes);
    }
}
