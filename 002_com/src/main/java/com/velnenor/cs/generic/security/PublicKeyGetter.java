/*
 * Turns an X.509-encoded key, read through KeyGetter, into a PublicKey for the configured
 * algorithm, parsing it once and caching the result for later getPublicKey calls.
 */
package com.velnenor.cs.generic.security;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyGetter extends KeyGetter {
    private PublicKey aPublicKey;

    /**
     * @param aKeyFileName
     *            the name and path to the file that must contain the public key.
     */
    public PublicKeyGetter(String aKeyFileName, String aAlgorithm) {
        super(new File(aKeyFileName), aAlgorithm);
    }

    public PublicKey getPublicKey() throws FileNotFoundException {
        // A failed parse leaves the field null, so a later call retries the file read and the
        // parse.
        if (aPublicKey == null) {
            try {
                KeyFactory lKeyFactory = KeyFactory.getInstance(aAlgorithm);
                X509EncodedKeySpec lEncodedPublicKeySpec = new X509EncodedKeySpec(getEncodedKey());
                aPublicKey = lKeyFactory.generatePublic(lEncodedPublicKeySpec);
            } catch (NoSuchAlgorithmException e) {
                // Algorithm and encoding errors become unchecked exceptions, while a
                // FileNotFoundException from getEncodedKey passes to the caller.
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {
                throw new RuntimeException(e);
            }
        }
        return aPublicKey;
    }
}
