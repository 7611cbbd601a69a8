/*
 * Loads an X.509-encoded public key from a file or classpath resource through the inherited
 * readAll and builds it with KeyFactory for the stored algorithm. The key is created on first
 * request and cached.
 */
package com.sonyericsson.cs.generic.security;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyFile extends FileResource {

	/**
	 * Stays null until a load succeeds, so failures are retried on later calls.
	 */
	private PublicKey publicKey = null;
	


	public PublicKeyFile(String file, String algorithm) {
		super(new File(file), algorithm);
	}

	public PublicKey getPublicKey() throws FileNotFoundException {
		if(publicKey == null) {
			try {
				KeyFactory signatureFactory = KeyFactory.getInstance(algorithm);
				byte [] keyBytes = readAll();
				X509EncodedKeySpec keyS = new X509EncodedKeySpec(keyBytes);

				publicKey = signatureFactory.generatePublic(keyS);


			} catch (NoSuchAlgorithmException e) {
				// An unknown algorithm or bytes that are not a valid X.509 key are rethrown
				// unchecked; a missing file propagates as FileNotFoundException.
				throw new RuntimeException(e);
			} catch (InvalidKeySpecException e) {
				throw new RuntimeException(e);
			}
		}
		return publicKey;
	}

	
	
}
