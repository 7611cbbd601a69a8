/*
 * Picks the ServiceApi implementation from the USE_SERVICE_CLIENT setting. When it is true, the
 * result is a StartupDataClient built from the platform preferences and an objectifier named by
 * the OBJECTIFIER_TYPE setting. Otherwise it is a ProdIdentificationFormulaService. Each call
 * builds new instances.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.common.settings.DefaultSettingsProvider;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

import org.eclipse.core.runtime.Platform;

public class ClientFactory {
    private ClientFactory() {

    }

    public static ServiceApi create() {
        ServiceApi service;
        if (new DefaultSettingsProvider().getBoolean(SettingKeys.USE_SERVICE_CLIENT)) {
            service = new StartupDataClient(createPreferences(), createObjectifier());
        } else {
            service = new ProdIdentificationFormulaService();
        }
        return service;
    }

    private static PreferenceServiceClient createPreferences() {
        return new PreferenceServiceClient(Platform.getPreferencesService());
    }

    private static Objectifier createObjectifier() {
        String value = new DefaultSettingsProvider().getString(SettingKeys.OBJECTIFIER_TYPE);
        // The setting text is resolved through ObjectifierType.valueOf, so it must match one of
        // its names exactly.
        return ObjectifierType.valueOf(value).getObjectifier();
    }
}
