package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;
import com.sonyericsson.cs.uac.UacHelper;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The settings of the service client: whether it may work offline, where it keeps its files, and which features are
 * switched on. Kept in the instance scope of the core bundle's preferences.
 */
public final class ClientSettings {

    /** Preference node of the service client core bundle. */
    static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    private static final PreferenceKey<Boolean> OFFLINE_ALLOWED =
            new PreferenceKey<Boolean>(NODE, "offlineAllowed", Boolean.FALSE, InstanceScope.INSTANCE);

    private static final PreferenceKey<String> FILE_STORE_ROOT =
            new PreferenceKey<String>(NODE, "fileStoreRoot", UacHelper.getDataDirectory(), InstanceScope.INSTANCE);

    private static final ClientSettings INSTANCE = new ClientSettings();

    private final Features features = new Features();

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
