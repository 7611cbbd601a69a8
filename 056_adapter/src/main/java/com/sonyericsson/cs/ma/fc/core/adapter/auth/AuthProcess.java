package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.ma.fc.core.components.SettingsHolder;
import com.sonyericsson.cs.ma.fc.core.components.SessionProcess;

/**
 * The login process of a session, created with the session's settings.
 */
public class AuthProcess implements SessionProcess {

    private final SettingsHolder settings;

    /**
     * @param settings the settings of the session
     */
    public AuthProcess(final SettingsHolder settings) {
        this.settings = settings;
    }
}
