/*
 * Carries one user's registration data between client and server as a serializable bean. Every
 * field is public and is also reached through a getter/setter pair, so both forms read and write
 * the same storage. Password, title and building have setters but no getters here, so those values
 * are read only through their fields.
 */
package com.sonyericsson.cs.ma3.common.data.client;

import java.io.Serializable;

/**
 * What a user registers with: name, password, contact data and address.
 */
public class DataUserRegistrationInfo implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps reading streams across compatible field changes such
     * as an added field, which then reads as its default (null or 0).
     */
    private static final long serialVersionUID = 1L;

    /**
     * Static, so it belongs to the class and is not written with an instance's serialized data.
     */
    public static boolean toggle;

    public String aFirstName;
    public String aLastName;
    public String aUserName;
    /**
     * Held as raw bytes rather than a String, and set only through setPassword.
     */
    public byte[] aPassword;
    public String aEmail;
    public String aOfficePhone;
    public String aMobilePhone;
    public String aTitle;
    /**
     * The numeric fields (this one, state, country and last-updated) start at 0 until set, so a 0
     * read from one of them cannot by itself tell an unset value from a set one.
     */
    public long aUserType;
    public String aCompany;
    public String aStreet;
    public String aZipCode;
    public String aCity;
    public long aState;
    public long aCountry;
    public String aBuilding;
    public String aUserDescription;
    public long aLastUpdated;

    public String getFirstName() {
        return aFirstName;
    }

    public void setFirstName(String firstName) {
        aFirstName = firstName;
    }

    public String getLastName() {
        return aLastName;
    }

    public void setLastName(String lastName) {
        aLastName = lastName;
    }

    public String getUserName() {
        return aUserName;
    }

    public void setUserName(String userName) {
        aUserName = userName;
    }

    /**
     * Stores the caller's array itself, not a copy, so changes the caller later makes to that
     * array show up in this object and in its serialized form.
     */
    public void setPassword(byte[] password) {
        aPassword = password;
    }

    public String getEmail() {
        return aEmail;
    }

    public void setEmail(String email) {
        aEmail = email;
    }

    public String getOfficePhone() {
        return aOfficePhone;
    }

    public void setOfficePhone(String officePhone) {
        aOfficePhone = officePhone;
    }

    public String getMobilePhone() {
        return aMobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        aMobilePhone = mobilePhone;
    }

    public void setTitle(String title) {
        aTitle = title;
    }

    public long getUserType() {
        return aUserType;
    }

    public void setUserType(long userType) {
        aUserType = userType;
    }

    public String getCompany() {
        return aCompany;
    }

    public void setCompany(String company) {
        aCompany = company;
    }

    public String getStreet() {
        return aStreet;
    }

    public void setStreet(String street) {
        aStreet = street;
    }

    public String getZipCode() {
        return aZipCode;
    }

    public void setZipCode(String zipCode) {
        aZipCode = zipCode;
    }

    public String getCity() {
        return aCity;
    }

    public void setCity(String city) {
        aCity = city;
    }

    public long getState() {
        return aState;
    }

    public void setState(long state) {
        aState = state;
    }

    public long getCountry() {
        return aCountry;
    }

    public void setCountry(long country) {
        aCountry = country;
    }

    public void setBuilding(String building) {
        aBuilding = building;
    }

    public String getUserDescription() {
        return aUserDescription;
    }

    public void setUserDescription(String userDescription) {
        aUserDescription = userDescription;
    }

    public long getLastUpdated() {
        return aLastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        aLastUpdated = lastUpdated;
    }
}
