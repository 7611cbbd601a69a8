/*
 * Wraps a DataCountry so that lists show its aName through toString and callers can read its
 * aCountryId; a null country fails on first use.
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;

public class CountryItem {
	
	// Instance Varialbes
	private DataCountry country;
	
	// Constructors 
	public CountryItem(DataCountry country) {
		this.country = country;
	}
	
	public String toString() {
		return this.country.aName;
	}
	
	public long getCountryId() {
		return this.country.aCountryId;
	}
}
