package com.sonyericsson.cs.ma3.serviceclient.core.user;

/**
 * A {@link UserSession} that keeps the user in a {@link UserStore}.
 */
public class DefaultUserSession implements UserSession {

    private final UserStore store;

    /**
     * @param store where the user is kept
     */
    public DefaultUserSession(final UserStore store) {
        this.store = store;
    }

    @Override
    public void storeUser(final String userName) throws UserSessionException {
        try {
            store.setUserName(userName);
        } catch (RuntimeException e) {
            throw new UserSessionException(e.getMessage(), e);
        }
    }
}
