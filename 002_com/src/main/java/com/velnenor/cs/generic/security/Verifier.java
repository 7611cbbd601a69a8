/*
 * Verifies signatures with a public key loaded at construction, reusing one Signature object
 * initialised for verification.
 */
package com.velnenor.cs.generic.security;

import java.io.FileNotFoundException;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class Verifier {

    private final PublicKey aPublicKey;
    private final Signature aSignature;

    public Verifier(PublicKeyGetter aPublicKeyFileName, Signature aSignature) {
        try {
            aPublicKey = aPublicKeyFileName.getPublicKey();
        } catch (FileNotFoundException e) {
            throw new RuntimeException("No public key found! Could not create Verifier.", e);
        }
        this.aSignature = aSignature;
        // Runs after the key is loaded because initVerify needs it, so a missing key fails
        // construction.
        init();
    }

    private void init() {
        try {
            aSignature.initVerify(aPublicKey);
        } catch (InvalidKeyException e) {
            throw new RuntimeException("Failed to initialize the signature with the private key!", e);
        }
    }

    /**
     * The first argument is the signature and the second is the data; synchronized because update
     * and verify share one Signature, which verify resets for the next call.
     */
    public synchronized boolean verify(byte[] aSignedData, byte[] aDataToVerify) throws SignatureException {
        aSignature.update(aDataToVerify);
        return aSignature.verify(aSignedData);
    }
}
