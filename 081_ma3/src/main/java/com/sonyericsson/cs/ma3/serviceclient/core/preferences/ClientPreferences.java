package com.sonyericsson.cs.ma3.serviceclient.core.preferences;

import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.security.CredentialStore;

import java.util.Map;

/**
 * The login preferences of the client: whether the password is remembered, the last user, where the credentials are
 * kept, and the connection properties; kept in the session store.
 */
public final class ClientPreferences {

    private static final String REMEMBER_PASSWORD = "rememberPassword";

    private static final ClientPreferences INSTANCE = new ClientPreferences();

    private final CredentialStore credentialStore = new CredentialStore();

    private ClientPreferences() {
    }

    public static ClientPreferences getInstance() {
        return INSTANCE;
    }

    public void setRememberPassword(final boolean remember) {
        SessionStore.getInstance().putSetting(REMEMBER_PASSWORD, String.valueOf(remember));
    }

    public boolean isRememberPassword() {
        return Boolean.parseBoolean(SessionStore.getInstance().getSetting(REMEMBER_PASSWORD, "false"));
    }

    public CredentialStore getCredentialStore() {
        return credentialStore;
    }

    /**
     * @return the user of the last login, or null
     */
    public String getLastUser() {
        return SessionStore.getInstance().getStoreId();
    }

    public Map<String, String> getProperties() {
        return SessionStore.getInstance().getProperties();
    }

    public void setProperties(final Map<String, String> properties) {
        SessionStore.getInstance().setProperties(properties);
    }
}
