/*
 * Stand-in for the Cryptix class cryptix.jce.provider.key.RawSecretKey (not served by Maven Central):
 * a secret key made of raw bytes, handing on to the JDK's javax.crypto.spec.SecretKeySpec.
 */
package cryptix.jce.provider.key;

import javax.crypto.spec.SecretKeySpec;

public class RawSecretKey extends SecretKeySpec {

    private static final long serialVersionUID = 1L;

    public RawSecretKey(String algorithm, byte[] key) {
        super(key, algorithm);
    }
}
