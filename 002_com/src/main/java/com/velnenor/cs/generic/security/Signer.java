package com.velnenor.cs.generic.security;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Signs strings with one shared Signature that is initialised once with the private key.
 */
public class Signer {
    private final PrivateKey aPrivateKey;
    private final Signature aSignature;
    private final String aCertName;

    /**
     * @param aPrivateKey
     *            the private key used for signing; if null the signature is not initialised.
     * @param aSignature
     *            the Signature object to sign with.
     * @param aCertName
     *            represents any feasible name / description for the certificate.
     */
    public Signer(PrivateKey aPrivateKey, Signature aSignature, String aCertName) {
        this.aPrivateKey = aPrivateKey;
        this.aSignature = aSignature;
        this.aCertName = aCertName;
        // With a null key the Signature is never initialised, so sign() fails with
        // SignatureException.
        if (this.aPrivateKey != null) {
            init();
        }
    }

    private void init() {
        try {
            aSignature.initSign(aPrivateKey);
        } catch (InvalidKeyException e) {
            throw new RuntimeException("Failed to initialize the signature with the private key!", e);
        }
    }

    /**
     * Synchronized because the Signature is stateful. sign() resets it for the next call with the
     * same key.
     */
    public synchronized byte[] sign(String aData) throws SignatureException {
        // Uses the platform default charset, so a verifier must check against the same bytes.
        aSignature.update(aData.getBytes());
        return aSignature.sign();
    }

    public String getCertName() {
        return aCertName;
    }
}
