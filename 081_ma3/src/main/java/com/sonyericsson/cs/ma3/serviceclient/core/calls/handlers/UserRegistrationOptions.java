package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

/**
 * Holds the possible user types and the possible countries to choose from when registering a new
 * user.
 */
public class UserRegistrationOptions {

    /**
     * Possible user types.
     */
    public final DataUserType[] userTypes;

    /**
     * Possible countries.
     */
    public final DataCountry[] countries;

    /***
     * Constructs a UserRegistrationOptions-object with the given parameters.
     * 
     * @param types
     *            possible user types for user registration
     * @param countries
     *            possible countries for user registration
     */
    public UserRegistrationOptions(final DataUserType[] types, final DataCountry[] countries) {
        this.userTypes = types;
        this.countries = countries;
    }

}
