/*
 * Feeds manifest content into a java.security Signature, which must already be initialized before
 * update calls.
 */
package com.sonyericsson.cs.signing.manifest;

import java.security.Signature;
import java.security.SignatureException;

public interface ManifestSigner {
    
    void updateSignature(final Manifest manifest, final Signature signature) throws SignatureException;
    
}
