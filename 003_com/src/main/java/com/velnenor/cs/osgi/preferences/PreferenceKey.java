package com.velnenor.cs.osgi.preferences;

/**
 * The qualifier, key, default value and scope of one preference.
 *
 * @param <T> the type of the value
 */
public class PreferenceKey<T> {

    /**
     * The scopes a preference is read from.
     */
    public enum ScopeType {
        /** The default scope, filled by the application's preference defaults. */
        DEFAULT
    }

    private final String aQualifier;
    private final String aKey;
    private final T aDefaultValue;
    private final ScopeType aScope;

    /**
     * Creates a preference key.
     *
     * @param pQualifier the qualifier (node) of the preference
     * @param pKey the key of the preference
     * @param pDefaultValue the value used when the preference is not set
     * @param pScope the scope of the preference
     */
    public PreferenceKey(String pQualifier, String pKey, T pDefaultValue, ScopeType pScope) {
        aQualifier = pQualifier;
        aKey = pKey;
        aDefaultValue = pDefaultValue;
        aScope = pScope;
    }

    /**
     * @return the qualifier (node) of the preference
     */
    public String getQualifier() {
        return aQualifier;
    }

    /**
     * @return the key of the preference
     */
    public String getKey() {
        return aKey;
    }

    /**
     * @return the value used when the preference is not set
     */
    public T getDefaultValue() {
        return aDefaultValue;
    }

    /**
     * @return the scope of the preference
     */
    public ScopeType getScope() {
        return aScope;
    }
}
