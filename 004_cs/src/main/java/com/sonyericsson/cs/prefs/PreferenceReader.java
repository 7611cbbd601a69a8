package com.sonyericsson.cs.prefs;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

@SuppressWarnings("deprecation")
public final class PreferenceReader {
    public static boolean legacyMode;

    private PreferenceReader() {
    }

    /**
     * Reads the value of the key from the preferences service, or the key's default value if the service is not
     * available.
     *
     * @param key the preference key
     * @return the preference value
     */
    public static String getString(PreferenceKey<String> key) {
        IPreferencesService preferences = Platform.getPreferencesService();
        if (preferences == null) {
            // No preferences service available: use the key's default value.
            return key.getDefaultValue();
        }
        return preferences.getString(key.getNodeName(), key.getKey(), key.getDefaultValue(), null);
    }

    /**
     * Reads the value of the key from the preferences service, or the key's default value if the service is not
     * available.
     *
     * @param key the preference key
     * @return the preference value
     */
    public static boolean getBoolean(PreferenceKey<Boolean> key) {
        IPreferencesService preferences = Platform.getPreferencesService();
        if (preferences == null) {
            // No preferences service available: use the key's default value.
            return key.getDefaultValue();
        }
        return preferences.getBoolean(key.getNodeName(), key.getKey(), key.getDefaultValue(), null);
    }

    /**
     * Reads the value of the key from the preferences service, or the key's default value if the service is not
     * available.
     *
     * @param key the preference key
     * @return the preference value
     */
    public static int getInt(PreferenceKey<Integer> key) {
        IPreferencesService preferences = Platform.getPreferencesService();
        if (preferences == null) {
            // No preferences service available: use the key's default value.
            return key.getDefaultValue();
        }
        return preferences.getInt(key.getNodeName(), key.getKey(), key.getDefaultValue(), null);
    }

    /**
     * Reads the value of the key from the preferences service, or the key's default value if the service is not
     * available.
     *
     * @param key the preference key
     * @return the preference value
     */
    public static Long getLong(PreferenceKey<Long> key) {
        IPreferencesService preferences = Platform.getPreferencesService();
        if (preferences == null) {
            // No preferences service available: use the key's default value.
            return key.getDefaultValue();
        }
        return preferences.getLong(key.getNodeName(), key.getKey(), key.getDefaultValue(), null);
    }

}
