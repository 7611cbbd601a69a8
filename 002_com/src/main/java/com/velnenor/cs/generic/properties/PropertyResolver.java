package com.velnenor.cs.generic.properties;

import java.util.Properties;

/**
 * Resolves references from one property value to other properties. Both methods return results as
 * copies, so the Properties passed in serve only as the lookup source.
 */
public interface PropertyResolver {

    /**
     * @param aValue
     *            The value parameter that probably contains a reference to another property
     * @param aReferenced
     *            The set of properties to use in order to dereference the value parameter.
     * @return a dereferenced copy of aValue
     */
    String resolveProperty(String aValue, Properties aReferenced);

    /**
     * This method will go through each property and resolve it, meaning that old references will have been translated to
     * real values.
     * 
     * @param aProperties
     * @return a fully resolved copy of the aProperties parameter.
     */
    Properties resolveAll(Properties aProperties);

}
