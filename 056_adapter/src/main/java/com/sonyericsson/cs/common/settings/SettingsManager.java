package com.sonyericsson.cs.common.settings;

/**
 * Gives the client's {@link Settings}.
 */
public final class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    private final Settings settings = new Settings();

    private SettingsManager() {
    }

    /**
     * @return the settings manager of the client
     */
    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the client's settings
     */
    public Settings getSettings() {
        return settings;
    }
}
