package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/***************************************************************************
 * This class is used to represent a user id, user name, first name and last name.
 **************************************************************************/
public class DataUserIdAndNames implements Serializable
{
  /**
   * Fixed so that serialized instances stay readable across builds. A field added later reads as
   * null or 0 from older streams.
   */
  private static final long serialVersionUID = 1;

  /**
   * All fields are final and have no setters, so an instance never changes after construction. The
   * strings may be null. equals and hashCode come from Object, so two instances with the same id
   * are unequal and are not merged in a set.
   */
  private final long aId;
  private final String aUserName;
  private final String aFirstName;
  private final String aLastName;


  /***************************************************************************
   * Creates a new <code>DataUserIdAndNames</code> object overloaded constructor.
   * 
   * @param aId the unique identifier within the object type.
   * @param aUserName the user name this user is supposed to login with.
   * @param aFirstName the first name of this user.
   * @param aLastName the last name of this user.
   **************************************************************************/
  public DataUserIdAndNames(long aId, String aUserName, String aFirstName, String aLastName)
  {
    super();

    this.aId = aId;
    this.aUserName = aUserName;
    this.aFirstName = aFirstName;
    this.aLastName = aLastName;
  } // DataUserIdAndNames


  /***************************************************************************
   * Return the unique identifier within the object type.
   **************************************************************************/
  public long getId()
  {
    return aId;
  } // getId


  /***************************************************************************
   * Return the user name of this user.
   **************************************************************************/
  public String getUserName()
  {
    return aUserName;
  } // getUserName


  /***************************************************************************
   * Return the first name of this user.
   **************************************************************************/
  public String getFirstName()
  {
    return aFirstName;
  } // getFirstName


  /***************************************************************************
   * Return the last name of this user.
   **************************************************************************/
  public String getLastName()
  {
    return aLastName;
  } // getLastName


  /***************************************************************************
   * {@inheritDoc}
   **************************************************************************/
  @Override
  public String toString()
  {
    // Null names print as the text null. For example, id 42, user name u1, no first name and last
    // name B give "UserIdAndNames [aId=42, aUserName=u1, aFirstName=null, aLastName=B]".
    return new StringBuilder("UserIdAndNames [aId=").
           append(aId).
           append(", aUserName=").
           append(aUserName).
           append(", aFirstName=").
           append(aFirstName).
           append(", aLastName=").
           append(aLastName).
           append("]").
           toString();
  } // toString

}
