package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.clone.DeepClone;
import com.sonyericsson.cs.ma3.common.clone.DeepCloneInterface;

import java.io.Serializable;

/*******************************************************************************
 * This class is used to store a User.
 ******************************************************************************/
public class DataUser extends DataDomainMember
                      implements Serializable, Cloneable, DeepCloneInterface
{
  /**
   * The class is Serializable, so this value must stay the same for stored or transmitted users to
   * keep reading. When a field is added and the value is kept, older streams give the new field
   * its default of null, 0 or false.
   */
  private static final long serialVersionUID = 1;

  // Public attributes
  public String aFirstName;
  public String aLastName;
  public String aEmail;
  public String aOfficePhoneNumber;
  public String aMobilePhoneNumber;
  public String aCompany;
  public String aTitle;
  public String aUserName;
  /**
   * The constructors store this array exactly as passed, and clone() shares it. Changing its bytes
   * through one holder therefore changes them for every holder. Only deepClone drops it.
   */
  public byte[] aPassword;
  /**
   * deepClone resets these three fields together with aPassword and aUserName. A new
   * credential-related field needs the same reset there, or the deep copy carries it.
   */
  public long aLastPassUpdate;
  public long aPasswordStatusId;
  public long aLastPassStatusUpdate;
  public String aUserDescription;
  public String aAdminDescription;
  public long aRegistrationDate;
  public long aUserStatusId;
  public long aUserTypeId;
  public String aAddressStreet;
  public String aAddressBuilding;
  public String aAddressCity;
  public String aAddressZipCode;
  public long aAddressStateProvinceId;
  public long aAddressCountryId;
  public String aUserAlias;
  public byte[] aUserAliasPassword;
  /**
   * Both arrays are stored as passed, with no null check or copy. They may be null, and the caller
   * and every shallow clone share their contents.
   */
  public DataIdentifierValue[] aIdentifierValues;
  public DataIdentifierGroup[] aIdentifierGroups;
  public boolean aAutoApproved;
  public boolean aEmailVerified;


  /***************************************************************************
   * Creates a new <code>DataUser</code> object overloaded constructor.
   * 
   * @param aId The unique identifier within the object type.
   * @param aMemberships The list of domains, groups and roles this member is associated with.
   * @param aFirstName The first name of this user.
   * @param aLastName The last name of this user.
   * @param aEmail The email-address of the user.
   * @param aOfficePhoneNumber The users office phone number.
   * @param aMobilePhoneNumber The users mobile phone number.
   * @param aCompany The company this user is member of.
   * @param aTitle The users title.
   * @param aUserName The user name this user is supposed to login with.
   * @param aPassword The password this user is supposed to login with.
   * @param aLastPassUpdate The date when the password was last changed.
   * @param aPasswordStatusId The current password status of this user.
   * @param aLastPassStatusUpdate The date when the password status was last changed.
   * @param aUserDescription The user description of this user.
   * @param aAdminDescription The admin description of this user.
   * @param aRegistrationDate The date when this object was registered.
   * @param aUserStatusId The id of the current status of this user.
   * @param aUserTypeId The id of the current type of this user.
   * @param aAddressStreet The street part of the contact address of this user.
   * @param aAddressBuilding The building part of the contact address of this user.
   * @param aAddressCity The city part of the contact address of this user.
   * @param aAddressZipCode The zipcode/postcode part of the contact address of this user.
   * @param aAddressStateProvinceId The state or province part of the contact address of this user.
   * @param aAddressCountryId The country part of the contact address of this user.
   * @param aUserAlias The alias of this user.
   * @param aUserAliasPassword The password for the alias this user has.
   * @param aIdentifierValues The list of identifier values this user has.
   * @param aIdentifierGroups The list of identifier groups this user has.
   * @param aAutoApproved The auto approved flag of this user.
   * @param aEmailVerified A flag if the users email has been verified yet.
   ***************************************************************************/
  public DataUser(long aId,
                  DomainMembership[] aMemberships,
                  String aFirstName,
                  String aLastName,
                  String aEmail,
                  String aOfficePhoneNumber,
                  String aMobilePhoneNumber,
                  String aCompany,
                  String aTitle,
                  String aUserName,
                  byte[] aPassword,
                  long aLastPassUpdate,
                  long aPasswordStatusId,
                  long aLastPassStatusUpdate,
                  String aUserDescription,
                  String aAdminDescription,
                  long aRegistrationDate,
                  long aUserStatusId,
                  long aUserTypeId,
                  String aAddressStreet,
                  String aAddressBuilding,
                  String aAddressCity,
                  String aAddressZipCode,
                  long aAddressStateProvinceId,
                  long aAddressCountryId,
                  String aUserAlias,
                  byte[] aUserAliasPassword,
                  DataIdentifierValue[] aIdentifierValues,
                  DataIdentifierGroup[] aIdentifierGroups,
                  boolean aAutoApproved,
                  boolean aEmailVerified)
  {
    // Only the id and memberships reach the superclass here. The creation, update, name, parent
    // and family values are whatever DataDomainMember's two-argument constructor sets.
    super(aId, aMemberships);
    // Both constructors assign this same list of fields. A field added to the class must be added
    // to both, or one path leaves it at its default.
    this.aFirstName = aFirstName;
    this.aLastName = aLastName;
    this.aEmail = aEmail;
    this.aOfficePhoneNumber = aOfficePhoneNumber;
    this.aMobilePhoneNumber = aMobilePhoneNumber;
    this.aCompany = aCompany;
    this.aTitle = aTitle;
    this.aUserName = aUserName;
    this.aPassword = aPassword;
    this.aLastPassUpdate = aLastPassUpdate;
    this.aPasswordStatusId = aPasswordStatusId;
    this.aLastPassStatusUpdate = aLastPassStatusUpdate;
    this.aUserDescription = aUserDescription;
    this.aAdminDescription = aAdminDescription;
    this.aRegistrationDate = aRegistrationDate;
    this.aUserStatusId = aUserStatusId;
    this.aUserTypeId = aUserTypeId;
    this.aAddressStreet = aAddressStreet;
    this.aAddressBuilding = aAddressBuilding;
    this.aAddressCity = aAddressCity;
    this.aAddressZipCode = aAddressZipCode;
    this.aAddressStateProvinceId = aAddressStateProvinceId;
    this.aAddressCountryId = aAddressCountryId;
    this.aUserAlias = aUserAlias;
    this.aUserAliasPassword = aUserAliasPassword;
    this.aIdentifierValues = aIdentifierValues;
    this.aIdentifierGroups = aIdentifierGroups;
    this.aAutoApproved = aAutoApproved;
    this.aEmailVerified = aEmailVerified;
  }


  /***************************************************************************
   * Creates a new <code>DataUser</code> object overloaded constructor.
   * 
   * @param aId The unique identifier within the object type.
   * @param aCreationTime The creation time.
   * @param aCreatorId The identifier of the object who created this object.
   * @param aUpdateTime The last updated time.
   * @param aUpdaterId The identifier of the object who last updated this object.
   * @param aName The name of this object.
   * @param aParentId The parent object id of this object.
   * @param aFamilyId The family id of this object.
   * @param aDescription The description of this object.
   * @param aMemberships The list of domains, groups and roles this member is associated with.
   * @param aFirstName The first name of this user.
   * @param aLastName The last name of this user.
   * @param aEmail The email-address of the user.
   * @param aOfficePhoneNumber The users office phone number.
   * @param aMobilePhoneNumber The users mobile phone number.
   * @param aCompany The company this user is member of.
   * @param aTitle The users title.
   * @param aUserName The user name this user is supposed to login with.
   * @param aPassword The password this user is supposed to login with.
   * @param aLastPassUpdate The date when the password was last changed.
   * @param aPasswordStatusId The current password status of this user.
   * @param aLastPassStatusUpdate The date when the password status was last changed.
   * @param aUserDescription The user description of this user.
   * @param aAdminDescription The admin description of this user.
   * @param aRegistrationDate The date when this object was registered.
   * @param aUserStatusId The id of the current status of this user.
   * @param aUserTypeId The id of the current type of this user.
   * @param aAddressStreet The street part of the contact address of this user.
   * @param aAddressBuilding The building part of the contact address of this user.
   * @param aAddressCity The city part of the contact address of this user.
   * @param aAddressZipCode The zipcode/postcode part of the contact address of this user.
   * @param aAddressStateProvinceId The state or province part of the contact address of this user.
   * @param aAddressCountryId The country part of the contact address of this user.
   * @param aUserAlias The alias of this user.
   * @param aUserAliasPassword The password for the alias this user has.
   * @param aIdentifierValues The list of identifier values this user has.
   * @param aIdentifierGroups The list of identifier groups this user has.
   * @param aAutoApproved The auto approved flag of this user.
   * @param aEmailVerified A flag if the users email has been verified.
   ***************************************************************************/
  public DataUser(long aId,
                  long aCreationTime,
                  long aCreatorId,
                  long aUpdateTime,
                  long aUpdaterId,
                  String aName,
                  long aParentId,
                  long aFamilyId,
                  String aDescription,
                  DomainMembership[] aMemberships,
                  String aFirstName,
                  String aLastName,
                  String aEmail,
                  String aOfficePhoneNumber,
                  String aMobilePhoneNumber,
                  String aCompany,
                  String aTitle,
                  String aUserName,
                  byte[] aPassword,
                  long aLastPassUpdate,
                  long aPasswordStatusId,
                  long aLastPassStatusUpdate,
                  String aUserDescription,
                  String aAdminDescription,
                  long aRegistrationDate,
                  long aUserStatusId,
                  long aUserTypeId,
                  String aAddressStreet,
                  String aAddressBuilding,
                  String aAddressCity,
                  String aAddressZipCode,
                  long aAddressStateProvinceId,
                  long aAddressCountryId,
                  String aUserAlias,
                  byte[] aUserAliasPassword,
                  DataIdentifierValue[] aIdentifierValues,
                  DataIdentifierGroup[] aIdentifierGroups,
                  boolean aAutoApproved,
                  boolean aEmailVerified)
  {
    // The name and description given here go only to the superclass. DataUser has no field of its
    // own for them.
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
    // These assignments mirror the shorter constructor and must be kept in step with it.
    this.aFirstName = aFirstName;
    this.aLastName = aLastName;
    this.aEmail = aEmail;
    this.aOfficePhoneNumber = aOfficePhoneNumber;
    this.aMobilePhoneNumber = aMobilePhoneNumber;
    this.aCompany = aCompany;
    this.aTitle = aTitle;
    this.aUserName = aUserName;
    this.aPassword = aPassword;
    this.aLastPassUpdate = aLastPassUpdate;
    this.aPasswordStatusId = aPasswordStatusId;
    this.aLastPassStatusUpdate = aLastPassStatusUpdate;
    this.aUserDescription = aUserDescription;
    this.aAdminDescription = aAdminDescription;
    this.aRegistrationDate = aRegistrationDate;
    this.aUserStatusId = aUserStatusId;
    this.aUserTypeId = aUserTypeId;
    this.aAddressStreet = aAddressStreet;
    this.aAddressBuilding = aAddressBuilding;
    this.aAddressCity = aAddressCity;
    this.aAddressZipCode = aAddressZipCode;
    this.aAddressStateProvinceId = aAddressStateProvinceId;
    this.aAddressCountryId = aAddressCountryId;
    this.aUserAlias = aUserAlias;
    this.aUserAliasPassword = aUserAliasPassword;
    this.aIdentifierValues = aIdentifierValues;
    this.aIdentifierGroups = aIdentifierGroups;
    this.aAutoApproved = aAutoApproved;
    this.aEmailVerified = aEmailVerified;
  }


  /***************************************************************************
   * Clone this DataUser object.
   * 
   * @return Cloned object.
   * @throws CloneNotSupportedException Thrown if an attempt is made to clone an object that does not
   *           implement the <code>Cloneable</code> interface.
   ***************************************************************************/
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // do the shallow cloning
    return super.clone();
  } // clone


  /***************************************************************************
   * Do Deep clone of this DataUser object. All fields are cloned even references to other objects.
   * Also password is set to null.
   * 
   * @return A deep copy of this object
   * @throws CloneNotSupportedException Thrown if the object cannot be deep cloned.
   ***************************************************************************/
  @Override
  public Object deepClone() throws CloneNotSupportedException
  {
    // do the deep cloning
    Object deepClone = DeepClone.cloning(this);

    // set USER NAME and PASSWORD to invalid values
    ((DataUser) deepClone).aUserName = "";
    ((DataUser) deepClone).aPassword = null;
    ((DataUser) deepClone).aLastPassUpdate = 0L;
    ((DataUser) deepClone).aPasswordStatusId = 0L;
    ((DataUser) deepClone).aLastPassStatusUpdate = 0L;

    // The returned copy has an empty user name, a null password, and 0 for the last password
    // update, password status and last status update. All other fields are copied deeply. Code
    // that needs the login data must read it from the original, not from this copy.
    return deepClone;
  } // deepClone
}
