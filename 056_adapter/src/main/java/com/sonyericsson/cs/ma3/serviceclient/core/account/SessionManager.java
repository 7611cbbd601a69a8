package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The login session of an account: opened after the server accepted the account, cleared when a login is refused
 * or the number of attempts is used up. A cleared session keeps no password.
 */
public class SessionManager {

    private final AccountServiceClient client;

    public SessionManager(final AccountServiceClient client) {
        this.client = client;
    }

    /**
     * @param accountEmail the e-mail address of the logged-in account
     * @param savePassword whether the password is kept for the next login
     */
    public void open(final String accountEmail, final boolean savePassword) {
        client.setSavePassword(savePassword);
    }

    /**
     * Closes the session; the password is no longer kept.
     */
    public void clear() {
        client.setSavePassword(false);
    }
}
