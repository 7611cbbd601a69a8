package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;

/**
 * The countries (with their states) that a user may give in the account data.
 */
public class CountryListData {

    public DataCountry[] countries;
}
