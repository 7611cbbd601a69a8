package com.sonyericsson.cs.ma.b.synch;

import com.sonyericsson.cs.base.settings.SettingsReader;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.PreferenceKeys;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ServicePreferences;

import org.eclipse.core.runtime.Platform;

/**
 * Factory for creating the {@link ProductSynchSource} object
 */
class SynchClientFactory {

    private static ProductSynchSource instance;

    /**
     * Creates the {@link ProductSynchSource} object.
     * @return The created product synch source.
     */
    public static ProductSynchSource create() {
        if (isEnabled()) {
            instance = new ProductSynchLoader(createPreferences(), createObjectifier());
            return instance;
        }
        instance = new RemoteSynchClient();
        return instance;
    }

    /**
     * Checks whether the {@link ProductSynchLoader} is to be used.
     * @return True if the loader is enabled. Otherwise false.
     */
    public static boolean isEnabled() {
        return SettingsReader.getBoolean(PreferenceKeys.LOADER_ENABLED);
    }

    private static ServicePreferences createPreferences() {
        return new ServicePreferences(Platform.getPreferencesService());
    }

    private static Objectifier createObjectifier() {
        ObjectifierType objectifier = ObjectifierType.valueOf(SettingsReader.getString(PreferenceKeys.OBJECTIFIER_TYPE));
        return objectifier.create();
    }
}
