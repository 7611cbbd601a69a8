package com.sonyericsson.cs.common.servicecard;

import com.sonyericsson.cs.common.annotations.ApiMarker;

import java.io.Serializable;
import java.security.KeyStore;

/**
 * Virtual service card based on RSA keys.
 */
@ApiMarker
public class RSAVirtualServiceCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient KeyStore aKeyStore;

    /** The SC identifier. */
    private byte[] aCID;

    /** Password that can be used for additional authentication. */
    private byte[] aAuthPassword;

    /** Key used when encrypting and decrypting data. */
    private int aEncryptionKey;
    /** No encryption defined. */
    public static final int NO_ENCRYPTION_KEY = 0;

    public static int debugCounter;

    {
        aEncryptionKey = NO_ENCRYPTION_KEY;
    }

    /** Creates a new instance of this VSC. */
    public RSAVirtualServiceCard() {
    }

    /** Get the defined encryption key.
     * @return the encryption key.
     */
    public int getEncryptionKey() {
        return aEncryptionKey;
    }

    /** Sets encryption key to use.
     * Set using values from NO_ENCRYPTION_KEY.
     * @param encryptionKey the key to used during encryption
     */
    public void setEncryptionKey(final int encryptionKey) {
        this.aEncryptionKey = encryptionKey;
    }

    /** Encrypt the data.
     * @param input is the data to be encrypted.
     * @return an array with the encrypted data.
     */
    public byte[] encryptBytes(final byte[] input) {
        switch (aEncryptionKey) {
            case NO_ENCRYPTION_KEY:
                break;
            default:
                return null;
        }
        return input;
    }

    /** Decrypt data that has been encrypted using the defined encryption key.
     * @param input is the data to decrypt.
     * @return the decrypted data
     */
    public byte[] decryptBytes(final byte[] input) {
        switch (aEncryptionKey) {
            case NO_ENCRYPTION_KEY:
                break;
            default:
                return null;
        }
        return input;
    }

    /** Set client SC identifier.
     * @param clientId is the SC identifier of this VSC.
     */
    public void setClientId(final byte[] clientId) {
        this.aCID = clientId;
    }

    /** Get client SC identifier.
     * @return the SC identifier.
     */
    public byte[] getClientId() {
        return aCID;
    }

    /** Get associated KeyStore.
     * @return the KeyStore for this VSC.
     */
    public KeyStore getKeyStore() {
        return aKeyStore;
    }

    /** Set associated KeyStore.
     * @param keyStore is the KeyStore to use for this VSC.
     */
    public void setKeyStore(final KeyStore keyStore) {
        this.aKeyStore = keyStore;
    }

    /** Get the Authentication Password.
     * @return the authentication password set for this VSC.
     */
    public byte[] getAuthPassword() {
        return aAuthPassword;
    }

    /** Set the Authentication Password.
     * @param authPassword is the password to set.
     */
    public void setAuthPassword(final byte[] authPassword) {
        this.aAuthPassword = authPassword;
    }
}
