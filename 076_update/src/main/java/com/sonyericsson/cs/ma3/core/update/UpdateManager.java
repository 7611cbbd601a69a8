package com.sonyericsson.cs.ma3.core.update;

/**
 * Keeps the update settings of the application and the status of its update. The status stays
 * {@link UpdateStatus#UNKOWN} until an update search reports one.
 */
public final class UpdateManager {

    private static UpdateManager instance;

    private UpdateSettings settings;

    private boolean enabled;

    private UpdateStatus status = UpdateStatus.UNKOWN;

    private UpdateManager() {
    }

    /**
     * @return the one update manager of the application
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Sets the update settings; the status is unknown again.
     *
     * @param updateSettings the settings of the update server
     * @param isEnabled whether the application is updated at all
     */
    public synchronized void configure(final UpdateSettings updateSettings, final boolean isEnabled) {
        settings = updateSettings;
        enabled = isEnabled;
        status = UpdateStatus.UNKOWN;
    }

    /**
     * @return the settings given last, or null before {@link #configure(UpdateSettings, boolean)}
     */
    public synchronized UpdateSettings getSettings() {
        return enabled ? settings : null;
    }

    /**
     * @return the status of the application's update
     */
    public synchronized UpdateStatus getStatus() {
        return status;
    }
}
