package com.sonyericsson.cs.ma3.core.update;

/**
 * The update server the application's update requests go to: the one the update settings name.
 */
public class ServerSettings {

    /**
     * @return the address of the update server, or null while updates are not configured and enabled
     */
    public String getServerAddress() {
        final UpdateSettings settings = UpdateManager.getInstance().getSettings();
        return settings == null ? null : settings.getServerUrl();
    }
}
