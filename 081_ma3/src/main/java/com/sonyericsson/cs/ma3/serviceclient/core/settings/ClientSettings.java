package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;
import com.sonyericsson.cs.prefs.PreferenceWriter;
import com.sonyericsson.cs.uac.UacHelper;

import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The settings of the service client: whether it may work offline, where it keeps its files, which features are
 * switched on, the user's stored account values and the values the server's settings hand in. Kept in the instance
 * scope of the core bundle's preferences.
 */
public final class ClientSettings {

    /** Preference node of the service client core bundle. */
    static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    private static final PreferenceKey<Boolean> OFFLINE_ALLOWED =
            new PreferenceKey<Boolean>(NODE, "offlineAllowed", Boolean.FALSE, InstanceScope.INSTANCE);

    private static final PreferenceKey<String> FILE_STORE_ROOT =
            new PreferenceKey<String>(NODE, "fileStoreRoot", UacHelper.getDataDirectory(), InstanceScope.INSTANCE);

    /** Node of the stored values. */
    private static final String VALUES = NODE + "/values";

    private static final String USER_NAME = "userName";

    private static final String EMAIL = "email";

    private static final PreferenceKey<Boolean> REGISTRATION_LOCKED =
            new PreferenceKey<Boolean>(NODE, "registrationLocked", Boolean.FALSE, InstanceScope.INSTANCE);

    private static final ClientSettings INSTANCE = new ClientSettings();

    private final Features features = new Features();

    /** The password of the last login: kept for this run only, never written to the preferences. */
    private String password;

    private ClientSettings() {
    }

    public static ClientSettings getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether the user may work without the server
     */
    public boolean isOfflineAllowed() {
        return PreferenceReader.getBoolean(OFFLINE_ALLOWED);
    }

    /**
     * @return the folder the client keeps its files in
     */
    public String getFileStoreRoot() {
        return PreferenceReader.getString(FILE_STORE_ROOT);
    }

    /**
     * @return the features that are switched on
     */
    public Features getFeatures() {
        return features;
    }

    /**
     * @return whether registering new users from this client is locked
     */
    public boolean isRegistrationLocked() {
        return PreferenceReader.getBoolean(REGISTRATION_LOCKED);
    }

    public String getUserName() {
        return get(USER_NAME);
    }

    public void setUserName(final String userName) {
        put(USER_NAME, userName);
    }

    public void setEmail(final String email) {
        put(EMAIL, email);
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * @param key a stored value's key
     * @return the value, or null if none is stored
     */
    public String get(final String key) {
        final String value = PreferenceReader.getString(valueKey(key));
        return value.isEmpty() ? null : value;
    }

    /**
     * @param key the value's key
     * @param value the value to store
     */
    public void put(final String key, final String value) {
        if (Platform.getPreferencesService() == null) {
            // outside the platform nothing is stored: PreferenceReader then reads the defaults
            return;
        }
        try {
            PreferenceWriter.putString(valueKey(key), value);
        } catch (BackingStoreException e) {
            // the value stays set for this run; it is only not stored
        }
    }

    /* a stored value's key; a key needs a default value, and a value that is not stored reads as empty */
    private static PreferenceKey<String> valueKey(final String key) {
        return new PreferenceKey<String>(VALUES, key, "", InstanceScope.INSTANCE);
    }

    /**
     * @param values the values to store, by key; keys without a value are left as they are
     */
    public void putAll(final Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    /**
     * The features of the client, each switched on by a boolean preference of its group; off unless set.
     */
    public static final class Features {

        Features() {
        }

        /**
         * @param group the group of the feature
         * @param feature the feature
         * @return whether the feature is switched on
         */
        public boolean isEnabled(final String group, final String feature) {
            return PreferenceReader.getBoolean(
                    new PreferenceKey<Boolean>(NODE + "/" + group, feature, Boolean.FALSE, InstanceScope.INSTANCE));
        }
    }
}
