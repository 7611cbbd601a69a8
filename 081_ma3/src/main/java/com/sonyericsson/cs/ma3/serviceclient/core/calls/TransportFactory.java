/*
 * Chooses a Transport from the USE_ALTERNATE_TRANSPORT setting: AlternateRequestHandler when it is
 * true, SimpleRequestHandler otherwise. Each call builds a new instance under a class-wide lock.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.common.settings.DefaultSettingsProvider;
import com.sonyericsson.cs.common.settings.SettingsProvider;

public class TransportFactory {

    private TransportFactory() {

    }

    public static synchronized Transport create() {

        Transport transport = null;

        SettingsProvider dispatcherType = new DefaultSettingsProvider();
        if (dispatcherType.getBoolean(SettingKeys.USE_ALTERNATE_TRANSPORT)) {
            transport = new AlternateRequestHandler();
        } else {
            transport = new SimpleRequestHandler();
        }

        return transport;
    }
}
