/*
 * Verifies a manifest, answering with a boolean or failing with a signing or signature exception.
 */
package com.sonyericsson.cs.signing.manifest;

import java.security.SignatureException;

public interface ManifestVerifier {
    
    boolean verify(final Manifest manifest) throws SigningException, SignatureException;
    
}
