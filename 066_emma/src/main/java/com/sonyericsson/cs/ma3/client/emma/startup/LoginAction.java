/*
 * Turns the login window's callbacks into calls on a LoginHandler through that class's
 * package-level static helpers. Opening the server takes a username and password, either from the
 * credential store for the last user when remember-password is ticked or from the view's fields,
 * then refreshes one proxy entry in the client preferences before starting the login. The other
 * callbacks close the window, start the password-change flow, check the server or open the proxy
 * dialog.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.ma3.serviceclient.auth.UserCredentials;
import com.sonyericsson.cs.ma3.serviceclient.core.preferences.ClientPreferences;
import com.sonyericsson.cs.ma3.serviceclient.core.security.CredentialStore;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SettingsException;

import java.util.HashMap;
import java.util.Map;

class LoginAction implements StartupCallback {

    final LoginHandler handler;

    /**
     * Slot 0 names the system property read in updateProxySettings and slot 1 the preference key
     * written there; the static block sets both before any instance exists.
     */
    private static final String[] lookupStrings;

    LoginAction(final LoginHandler handler) {
        this.handler = handler;
    }

    /**
     * Closes the display and shuts down the service manager through closeWindow.
     */
    @Override
    public void onOpenSettings() {
        LoginHandler.exitApplication(this.handler);
    }

    /**
     * Starts the password-change flow, which contacts the server before any dialog opens.
     */
    @Override
    public void onCancelLogin() {
        LoginHandler.runPasswordChange(this.handler);
    }

    @Override
    public void onOpenServer() {
        String username = null;
        String password = null;
        if (LoginHandler.getView(this.handler).isRememberPassword()) {
            ClientPreferences.getInstance().setRememberPassword(true);
            CredentialStore storage = ClientPreferences.getInstance()
                    .getCredentialStore();
            String tag = ClientPreferences.getInstance().getLastUser();

            try {
                UserCredentials credentials = storage.load(tag);
                username = credentials.username;
                password = new String(credentials.password);
            } catch (SettingsException ex) {
                // After a load failure both values stay null; with continueFlag false, Credentials
                // then holds empty strings, so performLogin only asks for a username and password.
                ex.printStackTrace();
            }
        } else {
            ClientPreferences.getInstance().setRememberPassword(false);
            username = LoginHandler.getView(this.handler).getUsername();
            password = LoginHandler.getView(this.handler).getPassword();
        }

        // Runs before performLogin so the preferences carry the current proxy value when the login
        // starts.
        this.updateProxySettings();
        LoginHandler.performLoginFrom(this.handler, new Credentials(username, password));
    }

    private void updateProxySettings() {
        // the proxy property's name is a blank hidden string, which System.getProperty refuses: no proxy then
        String httpProxy = lookupStrings[0].isEmpty() ? null : System.getProperty(lookupStrings[0]);
        // A null map is replaced by a new one; the entry is overwritten on each call, with null
        // when the property is not set.
        Map proxySettings = ClientPreferences.getInstance().getProperties();
        if (proxySettings == null) {
            proxySettings = new HashMap<>();
        }

        proxySettings.put(lookupStrings[1], httpProxy);
        ClientPreferences.getInstance().setProperties(proxySettings);
    }

    @Override
    public void onRetry() {
        LoginHandler.runServerCheck(this.handler);
    }

    @Override
    public void onExit() {
        LoginHandler.openProxyPreferencesFrom(this.handler);
    }

    // Decodes the lookup strings.
    static {
        // Each outer pass XORs one encoded string with a key chosen by position modulo 5, interns
        // it and stores it: state -1 fills slot 0 and moves to state 0, which fills slot 1 and
        // publishes the array.
        String[] result = new String[2];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            int currentState = state;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int pos = 0;
            boolean pending = false;
            while (true) {
                if (pending) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char ch = work[workPos];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 18;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 40;
                                break;
                            case 3:
                                key = 98;
                                break;
                            default:
                                key = 56;
                                break;
                        }
                        work[workPos] = (char) (ch ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = length;
                    }
                    pending = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            lookupStrings = result;
                            break decode;
                        default:
                            target[index] = value;
                            target = result;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                pending = true;
            }
        }
    }
}
