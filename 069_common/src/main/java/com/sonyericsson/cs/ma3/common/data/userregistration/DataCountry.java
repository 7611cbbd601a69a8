/*
 * Serializable country record holding an id, a name and an array of its states. Countries are
 * ordered alphabetically by name, ignoring case.
 */
package com.sonyericsson.cs.ma3.common.data.userregistration;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.io.Serializable;

public class DataCountry implements Serializable, Comparable<Object>{
    private static final long serialVersionUID = 1L;
    
    public long aCountryId;
    
    public String aName;
    
    public DataState[] aStates;
    
    public DataCountry(long aCountryId, String aName, DataState[] aStates) {
        int i = sRegistrationFlag;
        this.aCountryId = aCountryId;
        this.aName = aName;
        this.aStates = aStates;
        if (i != 0) {
            DataScriptRow.sFlipFlag = !DataScriptRow.sFlipFlag;
        }
    }
    
    @Override
    public int compareTo(Object leftCountry) {
        // Any object that is not a DataCountry compares as equal, giving 0. For example, "france"
        // against "Germany" gives a negative result, so France sorts first. Both names must be
        // non-null.
        if (leftCountry instanceof DataCountry) {
            DataCountry country = (DataCountry) leftCountry;
            return this.aName.compareToIgnoreCase(country.aName);
        } else {
            return 0;
        }
    }
    
    public static int sRegistrationFlag;
}
