package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.ma.errors.StatusException;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma3.core.login.LoginException;

import java.security.KeyStoreException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The session used in remote mode, where the accounts would come from a local store. No such store is part of this
 * client, so the session holds no account: every login is refused, and nothing is ever ready or online.
 */
class LocalAccountStore implements AuthSession {

    private static final String NO_ACCOUNTS = "The local account store holds no accounts";

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public ByteArrayKey getKey() throws KeyStoreException {
        throw new KeyStoreException(NO_ACCOUNTS);
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public CredentialHolder findCard(final String cardName) throws StatusException {
        throw new StatusException(new Status(IStatus.ERROR, LocalAccountStore.class.getName(), NO_ACCOUNTS),
                NO_ACCOUNTS);
    }

    @Override
    public void login(final String storeId, final String keyId) throws LoginException {
        throw new LoginException(NO_ACCOUNTS);
    }

    @Override
    public void finish() throws BackendException {
        throw new BackendException(NO_ACCOUNTS);
    }

    @Override
    public void clear() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setUserName(final String name) {
    }

    @Override
    public void setEnabled(final boolean isEnabled) {
    }
}
