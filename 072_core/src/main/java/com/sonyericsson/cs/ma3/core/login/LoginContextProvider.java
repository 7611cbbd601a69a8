package com.sonyericsson.cs.ma3.core.login;

import com.sonyericsson.cs.ma3.core.account.Password;

/**
 * A LoginContextProvider is responsible for managing <strong>request scoped</strong> login contexts.
 */
public interface LoginContextProvider {

    /**
     * Returns the current {@link AliasLoginContext} for the specified request.
     *
     * @param requestParameters
     *            the request parameters needed to obtain a {@link AliasLoginContext}.
     *
     * @return the AliasLoginContext to use for the request.
     */
    AliasLoginContext getServerAliasLogin(RequestParameters requestParameters);

    /**
     * Returns the current {@link ServerLoginContext} for the specified request.
     *
     * @param requestParameters
     *            the request parameters needed to obtain a {@link ServerLoginContext}.
     *
     * @return the {@link ServerLoginContext} to use for the request.
     */
    ServerLoginContext getServerLogin(RequestParameters requestParameters);

    /**
     * Gets the last stored user info.
     *
     * @return the last stored user info.
     */
    String getLegacyStoredUser();

    /**
     * Gets the password to use for an auto-login for a specific account.
     *
     * @param account
     *            the account to log in to.
     * @return the password to use for the auto login
     */
    Password getAutoLoginPassword(String account);

    /**
     * Returns the current {@link GuestLoginContext} for the specified request.
     *
     * @param requestParameters
     *            the request parameters needed to obtain a {@link GuestLoginContext}.
     *
     * @return the {@link GuestLoginContext} to use for the request.
     */
    GuestLoginContext getServerGuestLoginContext(RequestParameters requestParameters);

    /**
     * Returns the current {@link LoginContext} for the specified request.
     *
     * @param requestParameters
     *            the request parameters needed to obtain a {@link LoginContext}.
     *
     * @return the {@link LoginContext} to use for the request.
     */
    LoginContext getLocalLoginContext(RequestParameters requestParameters);
}
