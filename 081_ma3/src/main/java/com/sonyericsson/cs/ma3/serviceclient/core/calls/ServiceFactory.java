package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.config.settings.DefaultSettingsReader;
import com.sonyericsson.cs.config.settings.SettingsReader;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

import org.eclipse.core.runtime.Platform;

/**
 * Creates a {@link DataService}.
 * 
 */
public class ServiceFactory {

    /**
     * Creates a new instance of {@link ServiceFactory}.
     */
    private ServiceFactory() {
        // no subclassing or instantiating outside this class
    }
    
    /**
     * Creates a {@link DataService}.
     * @param dataVersion static data version to use for the service. 
     * Ignored for {@link RequestHandler}.
     * @return {@link DataService}.
     */
    public static synchronized DataService create(int dataVersion) {
    	DataService service;
        if (((SettingsReader) new DefaultSettingsReader()).getBoolean(SettingKeys.USE_PREFERENCES)) {
            service = createPreferenced(dataVersion);
        } else {
            service = createDefault();
        }
        return service;
    }
    
    /**
     * Creates a {@link RuntimeConfigClient}.
     * @param dataVersion static data version to use for the service.
     * @return {@link RuntimeConfigClient}.
     */
    private static DataService createPreferenced(int dataVersion) {
        PreferenceServiceClient preferences = createPreferences();
        Objectifier objectifier = getObjectifier();
        return new RuntimeConfigClient(preferences, objectifier, dataVersion);
    }
    
    /**
     * Creates the default service.
     * @return {@link RequestHandler}.
     */
    private static DataService createDefault() {
        return new RequestHandler();
    }
    
    /**
     * Creates a {@link PreferenceServiceClient}.
     * @return {@link PreferenceServiceClient}
     */
    private static PreferenceServiceClient createPreferences() {
        return new PreferenceServiceClient(Platform.getPreferencesService());
    }
    
    /**
     * Returns the {@link Objectifier} that is currently preferenced.
     * @return {@link Objectifier}.
     */
    private static Objectifier getObjectifier() {
        return ObjectifierType.valueOf(((SettingsReader) new DefaultSettingsReader()).getString(SettingKeys.OBJECTIFIER_TYPE)).getObjectifier();
    }
}
