package com.sonyericsson.cs.ma3.serviceclient.core.user;

import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;

/**
 * Gives the client's {@link UserStore}: the client's settings, from which the registration reads the
 * user's name back.
 */
public final class UserStoreProvider {

    private UserStoreProvider() {
    }

    /**
     * @return the client's user store
     */
    public static UserStore getStore() {
        return ClientSettings.getInstance()::setUserName;
    }
}
