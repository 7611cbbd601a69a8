/*
 * Wraps a DataUserType so that lists show its aName through toString and callers can read its
 * aUserTypeId.
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

public class UserTypeItem {
	
	private DataUserType userType;
	
	public UserTypeItem(DataUserType userType) {
		this.userType = userType;
	}
	
	public String toString() {
		return this.userType.aName;
	}
	
	public long getUserTypeId() {
		return this.userType.aUserTypeId;
	}

}
