package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.ma.fc.core.components.SettingsHolder;
import com.sonyericsson.cs.ma.fc.core.components.Task;

/**
 * The login task of a session, created with the session's settings.
 */
public class AuthTask implements Task {

    private final SettingsHolder settings;

    /**
     * @param settings the settings of the session
     */
    public AuthTask(final SettingsHolder settings) {
        this.settings = settings;
    }
}
