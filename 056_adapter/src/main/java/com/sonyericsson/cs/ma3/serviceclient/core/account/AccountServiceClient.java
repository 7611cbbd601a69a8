package com.sonyericsson.cs.ma3.serviceclient.core.account;

import com.sonyericsson.cs.ma3.crypto.keys.KeyInitializationException;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.StorageException;

import java.security.NoSuchAlgorithmException;

/**
 * The client of the account service: authenticates an account at the server, keeps its credentials and the
 * session that holds the account's keys.
 */
public interface AccountServiceClient {

    /**
     * @param email the account's e-mail address
     * @return the credentials stored for the account
     * @throws StorageException if no credentials are stored or they can't be read
     */
    StoredCredentials getStoredCredentials(String email) throws StorageException;

    /**
     * Authenticates the account at the server.
     *
     * @param email the account's e-mail address
     * @param password the account's password
     * @throws CryptoException if the password can't be prepared for sending
     * @throws AccountRequestException if the server refuses the request
     * @throws AccountStateException if the account may not log in
     * @throws AuthenticationFailedException if the server does not accept the credentials
     * @throws ConnectionException if the server can't be reached
     */
    void authenticate(String email, String password) throws CryptoException, AccountRequestException,
            AccountStateException, AuthenticationFailedException, ConnectionException;

    /**
     * @param savePassword whether the password is kept for the next login
     */
    void setSavePassword(boolean savePassword);

    /**
     * Activates the session that keeps the account's credentials.
     *
     * @throws CredentialStorageException if the session can't be activated
     */
    void activateSession() throws CredentialStorageException;

    /**
     * @return whether the session is active
     */
    boolean isSessionActive();

    /**
     * Initialises the keys of the active session.
     *
     * @throws NoSuchAlgorithmException if the key algorithm is not available
     * @throws KeyInitializationException if the keys can't be initialised
     */
    void initKeys() throws NoSuchAlgorithmException, KeyInitializationException;
}
