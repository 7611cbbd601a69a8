/*
 * Keeps one shared AuthSession whose kind follows the remote-mode preference, which is read again
 * on every getSession call; both accessors lock the class, so the cached session and its mode
 * change together.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.ma3.serviceclient.core.calls.SettingKeys;
import com.sonyericsson.cs.prefs.PreferenceReader;

/**
 * Manages authentication/authorization sessions in the service client.
 *
 */
public class AuthSessionProvider {

    private static AuthSession session;

    private static boolean remoteMode;

    public static synchronized AuthSession getSession() {
        boolean isRemote = PreferenceReader.getBoolean(SettingKeys.REMOTE_MODE);
        // Example: cached with remoteMode false and the preference now true, so a new session is
        // built and the old one dropped; after reset the next call always builds one.
        if (session == null || isRemote != remoteMode) {
            session = createSession(isRemote);
            remoteMode = isRemote;
        }
        return session;
    }

    private static AuthSession createSession(final boolean isRemote) {
        if (isRemote) {
            return new LocalAccountStore();
        }

        return new LoginManager();
    }

    public static synchronized void reset() {
        session = null; // reset session
    }

    private AuthSessionProvider() {
    }

    public static int state = 0;
}
