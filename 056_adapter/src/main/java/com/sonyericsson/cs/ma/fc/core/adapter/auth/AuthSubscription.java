package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.ma.fc.core.components.SettingsHolder;
import com.sonyericsson.cs.ma.fc.core.components.Subscription;

/**
 * The login subscription of a session, created with the session's settings.
 */
public class AuthSubscription implements Subscription {

    private final SettingsHolder settings;

    /**
     * @param settings the settings of the session
     */
    public AuthSubscription(final SettingsHolder settings) {
        this.settings = settings;
    }
}
