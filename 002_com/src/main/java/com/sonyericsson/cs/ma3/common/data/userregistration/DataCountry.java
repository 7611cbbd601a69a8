package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * DataCountry contains the contents of one object in the
 * country list. Each object contains an id, a name and an array of DataState objects
 */
public class DataCountry implements Serializable, Comparable<Object> {

    /**
     * System generated UID
     */
    private static final long serialVersionUID = 1L;

    /**	Identifier of the country - unique in CountryInformation.aCountries */
    public long aCountryId;

    /** Name of the country, will be correctly localized. Unique in CountryInformation.aCountries */
    public String aName;

    /** Array containing all states within this country. */
    public DataState[] aStates;

    /**
     * Creates a DataCountry from the provided fields
     *
     * @param aCountryId
     *            the country ID
     * @param aName
     *            the name of the country
     * @param states
     *            the list of DataState objects available in this DataCountry object
     */
    public DataCountry(final long aCountryId, final String aName, DataState[] states) {
        this.aCountryId = aCountryId;
        this.aName = aName;
        // The array is stored as given, not copied, so later changes by the caller show through
        // aStates.
        aStates = states;
    }

    /**
     * Compares this object with the provided one.
     *
     * @param arg0 another data country
     * @return See {@link String#compareToIgnoreCase(String)}
     */
    @Override
    public int compareTo(final Object arg0) {
        // An argument that is not a DataCountry always compares as equal (0). Otherwise the order
        // is by name, ignoring case. A null aName on either side throws NullPointerException.
        if(arg0 instanceof DataCountry) {
            DataCountry country = (DataCountry) arg0;
            return aName.compareToIgnoreCase(country.aName);
        }
        else {
            return 0;
        }
    }
}
