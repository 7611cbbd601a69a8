package com.sonyericsson.cs.ma3.core.login;

import com.sonyericsson.cs.ma3.core.account.Account;
import com.sonyericsson.cs.ma3.core.account.Password;

/**
 * Interface for logging in to the Core server with credentials.
 */
public interface LoginContext extends SessionContext {
    /**
     * Logs in account with the specified password.
     *
     * @param account
     *            The account name to log in.
     * @param password
     *            account's password.
     * @throws ConfigurationException
     *             if the supplied configuration is invalid.
     * @throws LoginFailedException
     *             if the login could not be completed.
     * @throws LoginException
     *             if something otherwise fails during the login.
     */
    void login(Account account, Password password)
        throws ConfigurationException, LoginFailedException,
        LoginException;
}
