package com.sonyericsson.cs.ma3.serviceclient.core.preferences;

import com.sonyericsson.cs.prefs.PreferenceKey;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The keys of the client's device polling preferences: whether the devices are polled, how often (ms) and how many
 * times. The defaults are the ones the polling settings give as theirs (5 minutes, 10 times); polling is off unless set.
 */
public final class PreferenceKeys {

    private static final String NODE = PreferenceKeys.class.getPackage().getName();

    public static final PreferenceKey<Boolean> POLLING_ENABLED =
            new PreferenceKey<Boolean>(NODE, "pollingEnabled", Boolean.FALSE, InstanceScope.INSTANCE);

    public static final PreferenceKey<Long> POLLING_INTERVAL =
            new PreferenceKey<Long>(NODE, "pollingInterval", Long.valueOf(300000L), InstanceScope.INSTANCE);

    public static final PreferenceKey<Integer> POLLING_COUNT =
            new PreferenceKey<Integer>(NODE, "pollingCount", Integer.valueOf(10), InstanceScope.INSTANCE);

    private PreferenceKeys() {
    }
}
