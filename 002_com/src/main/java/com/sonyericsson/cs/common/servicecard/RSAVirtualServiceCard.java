package com.sonyericsson.cs.common.servicecard;

import java.io.Serializable;
import java.security.KeyStore;

/**
 * The Class RSAVirtualServiceCard.
 */
public class RSAVirtualServiceCard implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The client identifier. */
    private byte[] aCID;

    /** The keystore. */
    private transient KeyStore aKeyStore;

    /** The authentication password. */
    private byte[] aAuthPassword;

    /**
     * Sets the client identifier.
     *
     * @param pCID the new client identifier
     */
    public void setClientId(final byte[] pCID) {
        // Stores the caller's array itself, so later changes the caller makes to that array show
        // through getClientId.
        aCID = pCID;

    }

    /**
     * Gets the client identifier.
     *
     * @return the client identifier
     */
    public byte[] getClientId() {
        return aCID;
    }

    /**
     * Gets the key store.
     *
     * @return the key store
     */
    public KeyStore getKeyStore() {
        // Returns null after deserialization, because the key store field is transient and default
        // serialization does not write it.
        return aKeyStore;
    }

    /**
     * Sets the key store.
     *
     * @param pKeyStore the new key store
     */
    public void setKeyStore(final KeyStore pKeyStore) {
        aKeyStore = pKeyStore;
    }

    /**
     * Gets the authentication password.
     *
     * @return the auth password
     */
    public byte[] getAuthPassword() {
        // Returns the stored array itself, so a caller that changes it changes the card's
        // password.
        return aAuthPassword;
    }

    /**
     * Sets the auth password.
     *
     * @param pAuthPassword the new auth password
     */
    public void setAuthPassword(final byte[] pAuthPassword) {
        aAuthPassword = pAuthPassword;
    }

}
