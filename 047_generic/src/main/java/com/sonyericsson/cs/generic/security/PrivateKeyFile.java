/*
 * Loads a PKCS#8-encoded private key from a file or classpath resource through the inherited
 * readAll, using the stored algorithm name for KeyFactory. The key is built on first request and
 * cached.
 */
package com.sonyericsson.cs.generic.security;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class PrivateKeyFile extends FileResource {

	/**
	 * Stays null until getPrivateKey succeeds, so a failed load is tried again on the next call.
	 */
	private PrivateKey privateKey = null;
	


	public PrivateKeyFile(String file, String algorithm) {
		super(new File(file), algorithm);
	}

	public PrivateKey getPrivateKey() throws FileNotFoundException {
		if(privateKey == null) {
			try {
				KeyFactory signatureFactory = KeyFactory.getInstance(algorithm);
				byte [] keyBytes = readAll();
				PKCS8EncodedKeySpec keyS = new PKCS8EncodedKeySpec(keyBytes);

				privateKey = signatureFactory.generatePrivate(keyS);


			} catch (NoSuchAlgorithmException e) {
				// An unknown algorithm or bytes that are not a valid PKCS#8 key become unchecked
				// exceptions; a missing file stays FileNotFoundException.
				throw new RuntimeException(e);
			} catch (InvalidKeySpecException e) {
				throw new RuntimeException(e);
			}
		}
		return privateKey;
	}

	
	
}
