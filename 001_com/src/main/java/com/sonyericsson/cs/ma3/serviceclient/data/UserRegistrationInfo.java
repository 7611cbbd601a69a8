package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

/**
 * The choices the server offers for the user registration form.
 */
public class UserRegistrationInfo {
	public DataCountry[] countries;
	public DataUserType[] userTypes;
}
