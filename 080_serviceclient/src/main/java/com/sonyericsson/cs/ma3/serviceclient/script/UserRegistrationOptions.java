/*
 * Pairs the user types and countries offered for user registration in two public arrays, which the
 * constructor stores as given and callers may read or replace directly.
 */
package com.sonyericsson.cs.ma3.serviceclient.script;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

public class UserRegistrationOptions {
    public DataUserType[] userTypes;
    public DataCountry[] countries;

    public UserRegistrationOptions(DataUserType[] types,
    DataCountry[] countries) {
        userTypes = types;
        this.countries = countries;
    }
}
