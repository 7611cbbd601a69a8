package com.sonyericsson.cs.ma3.serviceclient.core.communication.net;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;

/**
 * Settings of the network access: the count of proxy authentication attempts, whether the server or a peer
 * can be reached for a login, and the permissions the logged-in user was given.
 */
public class AuthSettings {

    private static AuthSettings instance;

    /** Opaque flag read by the network helpers. */
    public static boolean testMode;

    private static int retries;

    public static synchronized void resetRetries() {
        retries = 0;
    }

    public static synchronized int getRetries() {
        return retries;
    }

    public static synchronized void setRetries(int count) {
        retries = count;
    }

    public static synchronized AuthSettings getInstance() {
        if (instance == null) {
            instance = new AuthSettings();
        }
        return instance;
    }

    /**
     * @return whether the server answers
     */
    public boolean isAvailable() {
        return ConnectionManager.getInstance().isOnline();
    }

    /**
     * @return whether a login can be sent: the server or a peer service PC can be reached
     */
    public boolean isEnabled() {
        return ConnectionManager.getInstance().isPreferredConnectionAvailable();
    }

    /**
     * @param permission the category (key) and action (value) asked for
     * @return whether the logged-in user has it
     */
    public boolean hasPermission(KeyValue permission) {
        PermissionSet permissions = ClientSettings.getInstance().getListener();
        return permissions != null && permissions.hasPermission(permission.key, permission.value);
    }
}
