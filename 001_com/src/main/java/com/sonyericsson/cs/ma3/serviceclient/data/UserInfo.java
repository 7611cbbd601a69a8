package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * The account data of a user, as the registration and user settings forms collect and show it.
 */
public class UserInfo {

    public String firstName;

    public String lastName;

    public String userName;

    /** The new password; null when it is not changed. */
    public String password;

    public String email;

    public String officePhone;

    public String mobilePhone;

    public String company;

    public String street;

    public String zipCode;

    public String city;

    public long countryId;

    public long stateId;

    public String description;

    public String additionalText;

    public String supplementaryText;

    public long retainedCode;

    public long retainedValue;
}
