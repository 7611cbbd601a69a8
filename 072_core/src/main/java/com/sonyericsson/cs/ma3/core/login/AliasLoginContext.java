package com.sonyericsson.cs.ma3.core.login;

/**
 * Interface for logging in to the Core server with an authentication token.
 */
public interface AliasLoginContext extends SessionContext {
    /**
     * Authenticates the user using the specified {@link AuthToken}.
     *
     * @param authToken
     *            the {@link AuthToken} to use.
     *
     * @throws LoginException
     *             if the authentication fails.
     */
    void login(AuthToken authToken) throws LoginException;
}
