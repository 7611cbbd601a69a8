package com.sonyericsson.cs.ma3.core.update;

/**
 * The settings of the application's update: the address of the update server.
 */
public class UpdateSettings {

    private final String serverUrl;

    /**
     * @param serverUrl the address of the update server
     */
    public UpdateSettings(final String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * @return the address of the update server
     */
    public String getServerUrl() {
        return serverUrl;
    }
}
