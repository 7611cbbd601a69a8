package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/*******************************************************************************
 * This class is used to store a Group of Users.
 ******************************************************************************/
public class DataUserGroup extends DataDomainMember implements Serializable
{
  /**
   * Kept fixed so serialized groups written before a field change can still be read. New fields
   * then arrive as null, false or 0.
   */
  private static final long serialVersionUID = 1;

  // Public attributes
  public String aName;
  /**
   * These are this class's own fields. The longer constructor fills them from aName1 and
   * aDescription1, not from the aName and aDescription it passes to super, so the two pairs can
   * hold different values.
   */
  public String aDescription;
  public boolean aEnableAddNewUsers;
  public boolean aEnableBroadcast;
  public boolean aEnableScript;
  public boolean aIsFamily;
  /**
   * The arrays are stored as passed and may be null. Serializing a group writes every user and
   * nested group it reaches through them, so a large or deeply nested group produces a large
   * stream.
   */
  public DataUser[] aUsers;
  public DataUserGroup[] aUserGroups;
  public DataIdentifierValue[] aIdentifiers;
  public DataIdentifierGroup[] aIdentifierGroups;


  /***************************************************************************
   * Creates a new <code>DataUserGroup</code> object overloaded constructor.
   * 
   * @param aId The unique identifier within the object type.
   * @param aMemberships The list of domains, groups and roles this member is associated with.
   * @param aName The name of this group.
   * @param aDescription A description of this group.
   * @param aEnableAddNewUsers The add new users flag of this group.
   * @param aEnableBroadcast The broadcast flag of this group.
   * @param aEnableScript The script flag of this group.
   * @param aIsFamily The family flag of this group.
   * @param aUsers The list of the users of this group.
   * @param aUserGroups The list of the user groups of this group.
   * @param aIdentifiers The list of identifiers of this group.
   * @param aIdentifierGroups The list of identifier groups of this group.
   ***************************************************************************/
  public DataUserGroup(long aId,
                       DomainMembership[] aMemberships,
                       String aName,
                       String aDescription,
                       boolean aEnableAddNewUsers,
                       boolean aEnableBroadcast,
                       boolean aEnableScript,
                       boolean aIsFamily,
                       DataUser[] aUsers,
                       DataUserGroup[] aUserGroups,
                       DataIdentifierValue[] aIdentifiers,
                       DataIdentifierGroup[] aIdentifierGroups)
  {
    // Only the id and memberships go to the superclass. Creation, update, parent and family values
    // are left to DataDomainMember's two-argument constructor.
    super(aId, aMemberships);
    this.aName = aName;
    this.aDescription = aDescription;
    this.aEnableAddNewUsers = aEnableAddNewUsers;
    this.aEnableBroadcast = aEnableBroadcast;
    this.aEnableScript = aEnableScript;
    this.aIsFamily = aIsFamily;
    this.aUsers = aUsers;
    this.aUserGroups = aUserGroups;
    this.aIdentifiers = aIdentifiers;
    this.aIdentifierGroups = aIdentifierGroups;
  }


  /***************************************************************************
   * Creates a new <code>DataUserGroup</code> object overloaded constructor.
   * 
   * @param aId The unique identifier within the object type.
   * @param aCreationTime The creation time.
   * @param aCreatorId The identifier of the object who created this object.
   * @param aUpdateTime The last updated time.
   * @param aUpdaterId The identifier of the object who last updated this object.
   * @param aName The name of this object, passed to the super class.
   * @param aParentId The parent object id of this object.
   * @param aFamilyId The family id of this object.
   * @param aDescription The description of this object, passed to the super class.
   * @param aMemberships The list of domains, groups and roles this member is associated with.
   * @param aName1 The name of this group.
   * @param aDescription1 A description of this group.
   * @param aEnableAddNewUsers The add new users flag of this group.
   * @param aEnableBroadcast The broadcast flag of this group.
   * @param aEnableScript The script flag of this group.
   * @param aIsFamily The family flag of this group.
   * @param aUsers The list of the users of this group.
   * @param aUserGroups The list of the user groups of this group.
   * @param aIdentifiers The list of identifiers of this group.
   * @param aIdentifierGroups The list of identifier groups of this group.
   ***************************************************************************/
  public DataUserGroup(long aId,
                       long aCreationTime,
                       long aCreatorId,
                       long aUpdateTime,
                       long aUpdaterId,
                       String aName,
                       long aParentId,
                       long aFamilyId,
                       String aDescription,
                       DomainMembership[] aMemberships,
                       String aName1,
                       String aDescription1,
                       boolean aEnableAddNewUsers,
                       boolean aEnableBroadcast,
                       boolean aEnableScript,
                       boolean aIsFamily,
                       DataUser[] aUsers,
                       DataUserGroup[] aUserGroups,
                       DataIdentifierValue[] aIdentifiers,
                       DataIdentifierGroup[] aIdentifierGroups)
  {
    super(aId,
          aCreationTime,
          aCreatorId,
          aUpdateTime,
          aUpdaterId,
          aName,
          aParentId,
          aFamilyId,
          aDescription,
          aMemberships);
    // aName1 and aDescription1 land here, while aName and aDescription went to super. All four are
    // Strings, so swapping them still compiles, and the argument order is the only guard.
    this.aName = aName1;
    this.aDescription = aDescription1;
    this.aEnableAddNewUsers = aEnableAddNewUsers;
    this.aEnableBroadcast = aEnableBroadcast;
    this.aEnableScript = aEnableScript;
    this.aIsFamily = aIsFamily;
    this.aUsers = aUsers;
    this.aUserGroups = aUserGroups;
    this.aIdentifiers = aIdentifiers;
    this.aIdentifierGroups = aIdentifierGroups;
  }
}
