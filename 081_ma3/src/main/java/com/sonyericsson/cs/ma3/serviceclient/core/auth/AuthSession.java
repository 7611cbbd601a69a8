/*
 * Defines the session contract the service client authenticates through: state queries (ready,
 * online, timestamp), the session key, stored credentials looked up by card name, login with a
 * store id and key id, and teardown through finish, clear and reset.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma.errors.StatusException;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.core.login.LoginException;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

public interface AuthSession {

    boolean isReady();

    boolean isOnline();

    ByteArrayKey getKey() throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException;

    long getTimestamp();

    CredentialHolder findCard(String cardName) throws StatusException;

    /**
     * GoOnlineAction calls login and then finish on the same session, and counts the client as
     * online only when both return without an exception.
     */
    void login(String storeId, String keyId)
            throws BackendException,
            SSException, LoginException, ServiceClientException, ConnectionException, ValidationException, SyncException;

    void finish() throws NoSuchAlgorithmException, BackendException;

    void clear() throws StatusException;

    void reset();

    void setUserName(String name);

    void setEnabled(boolean isEnabled) throws StatusException;
}
