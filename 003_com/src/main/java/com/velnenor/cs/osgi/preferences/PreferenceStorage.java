package com.velnenor.cs.osgi.preferences;

/**
 * Reads the values of preferences.
 */
public interface PreferenceStorage {

    /**
     * @param pKey the preference
     * @return its value, or its default value when it is not set
     */
    boolean getBooleanValue(PreferenceKey<Boolean> pKey);

    /**
     * @param pKey the preference
     * @return its value, or its default value when it is not set
     */
    String getStringValue(PreferenceKey<String> pKey);

    /**
     * @param pKey the preference
     * @return its value, or its default value when it is not set
     */
    int getIntegerValue(PreferenceKey<Integer> pKey);
}
