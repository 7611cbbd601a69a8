/*
 * Turns a PKCS#8-encoded key, read through KeyGetter, into a PrivateKey for the configured
 * algorithm, building it on the first getPrivateKey call and returning that object afterwards.
 */
package com.velnenor.cs.generic.security;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class PrivateKeyGetter extends KeyGetter {
    private PrivateKey aPrivateKey;

    /**
     * @param aKeyFileName
     *            the name and path to the file that must contain the private key on PKCS8 format.
     */
    public PrivateKeyGetter(String aKeyFileName, String aAlgorithm) {
        super(new File(aKeyFileName), aAlgorithm);
    }

    public PrivateKey getPrivateKey() throws FileNotFoundException {
        // The field stays null if parsing throws, so the next call reads and parses the key again.
        if (aPrivateKey == null) {
            try {
                KeyFactory lKeyFactory = KeyFactory.getInstance(aAlgorithm);
                PKCS8EncodedKeySpec lEncodedPrivateKeySpec = new PKCS8EncodedKeySpec(getEncodedKey());
                aPrivateKey = lKeyFactory.generatePrivate(lEncodedPrivateKeySpec);
            } catch (NoSuchAlgorithmException e) {
                // An unknown algorithm or invalid key bytes become unchecked exceptions, while a
                // missing key stays a FileNotFoundException.
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {
                throw new RuntimeException(e);
            }
        }
        return aPrivateKey;
    }
}
