package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.ma3.core.update.UpdateSettings;
import com.sonyericsson.cs.network.connection.ServerConfiguration;
import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * How the core is configured: debug mode, the kind of user registration, the voucher policy, and where the
 * application's updates come from (the server the client works with). Kept in the core bundle's preferences.
 */
public class ClientConfiguration {

    private static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    private static final PreferenceKey<Boolean> DEBUG =
            new PreferenceKey<Boolean>(NODE, "debug", Boolean.FALSE, InstanceScope.INSTANCE);

    private static final PreferenceKey<Integer> REGISTRATION_TYPE =
            new PreferenceKey<Integer>(NODE, "registrationType", Integer.valueOf(0), InstanceScope.INSTANCE);

    private static final PreferenceKey<Integer> VOUCHER_POLICY =
            new PreferenceKey<Integer>(NODE, "voucherPolicy", Integer.valueOf(0), InstanceScope.INSTANCE);

    private static final PreferenceKey<Boolean> USAGE_STATISTICS =
            new PreferenceKey<Boolean>(NODE, "usageStatistics", Boolean.FALSE, InstanceScope.INSTANCE);
    private static final ClientConfiguration INSTANCE = new ClientConfiguration();

    protected ClientConfiguration() {
    }

    public static ClientConfiguration getInstance() {
        return INSTANCE;
    }

    /**
     * @return where the application's updates come from: the server the client works with
     */
    public static UpdateSettings getUpdateSettings() {
        return new UpdateSettings(ServerConfiguration.getInstance().getActiveServer().getUrl().toString());
    }

    public boolean isDebug() {
        return PreferenceReader.getBoolean(DEBUG);
    }

    public int getRegistrationType() {
        return PreferenceReader.getInt(REGISTRATION_TYPE);
    }

    /**
     * @return whether the client's usage statistics may be submitted to the server
     */
    public boolean getUsageConfiguration() {
        return PreferenceReader.getBoolean(USAGE_STATISTICS);
    }

    public int getVoucherPolicy() {
        return PreferenceReader.getInt(VOUCHER_POLICY);
    }
}
