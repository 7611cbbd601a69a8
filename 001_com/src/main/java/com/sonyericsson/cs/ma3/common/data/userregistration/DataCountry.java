package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * Class with structure to hold id, name and states for one country.
 * Countries are ordered by name, ignoring case.
 */
public class DataCountry implements Serializable, Comparable  {
    /**
     * Variable for serialization of this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Country id.
     */
    public long aCountryId;
    /**
     * Country name.
     */
    public String aName;
    /**
     * States of this country.
     */
    public DataState[] aStates;
    /**
     * Constructor for a new DataCountry.
     * @param aCountryId CountryId value.
     * @param aName Name
     * @param aStates Local aStates value.
     */
    public DataCountry(long aCountryId, String aName, DataState[] aStates) {
            this.aCountryId = aCountryId;
            this.aName = aName;
            this.aStates = aStates;
    }

    /**
     * Implementation of performing comparison of two DataCountry:s
     * This comparison is performed on the aName:s, but case-insensitively.
     * @param arg0 The Object to compare us to
     * @return A value less than, equal to or greater than <code>0</code>
     * as this name sorts before, equal to or after the name of the argument
     * DataCountry; <code>0</code> if the argument is not a DataCountry.
     */
    public int compareTo(Object arg0) {
        boolean ok = arg0 instanceof DataCountry;
        if (ok) {
            return aName.compareToIgnoreCase(((DataCountry)arg0).aName);
        }
        return 0;
    }
}
