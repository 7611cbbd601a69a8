package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import com.sonyericsson.cs.ma.fc.core.components.Query;
import com.sonyericsson.cs.ma.fc.core.components.SettingsHolder;

/**
 * The registration query of a session, created with the session's settings; its mode is the flow
 * flag the registration reads (normally zero).
 */
public class RegistrationFlags implements Query {

    /** Flow flag read by the registration; normally zero. */
    public static int mode;

    private final SettingsHolder settings;

    /**
     * @param settings the settings of the session
     */
    public RegistrationFlags(final SettingsHolder settings) {
        this.settings = settings;
    }
}
