package com.sonyericsson.cs.ma3.core.login;

import com.sonyericsson.cs.ma3.core.account.Account;
import com.sonyericsson.cs.ma3.core.account.Password;

/**
 * Interface for logging in to the Core server with credentials.
 */
public interface ServerLoginContext extends SessionContext {
    /**
     * Logs in account with the specified password and auto-login setting.
     *
     * @param account
     *            The account name to log in.
     * @param password
     *            account's password.
     * @param autoLogin
     *            The auto-login setting.
     * @throws LoginException
     *             If the login fails.
     */
    void login(Account account, Password password,
        boolean autoLogin) throws LoginException;
}
