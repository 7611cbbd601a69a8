package com.sonyericsson.cs.ma3.serviceclient.core.security;

import com.sonyericsson.cs.ma3.serviceclient.auth.UserCredentials;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SettingsException;

/**
 * The credentials of the last login, as the session store keeps them, for a user who asked to be remembered.
 */
public class CredentialStore {

    /**
     * @param userName the user whose credentials are asked for
     * @return the user's stored credentials
     * @throws SettingsException if none are stored for the user
     */
    public UserCredentials load(final String userName) throws SettingsException {
        final SessionStore store = SessionStore.getInstance();
        final String storedUser = store.getStoreId();
        final String password = store.getKeyId();
        if (storedUser == null || password == null || !storedUser.equals(userName)) {
            throw new SettingsException("No credentials are stored for " + userName);
        }
        return new UserCredentials(storedUser, password.toCharArray());
    }
}
