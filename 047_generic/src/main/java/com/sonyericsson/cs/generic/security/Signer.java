/*
 * Signs strings with a caller-supplied Signature that is initialized once with the private key in
 * the constructor. sign feeds the string's bytes into that single shared Signature and returns the
 * signature. The algorithm name is only stored for callers.
 */
package com.sonyericsson.cs.generic.security;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

public class Signer {

	private final PrivateKey privateKey;
	private final Signature signature;
	private final String algorithmName;

	public Signer(PrivateKey privateKey, Signature signature, String algorithmName) {
		super();
		this.privateKey = privateKey;
		this.signature = signature;
		this.algorithmName = algorithmName;

		// With a null key the Signature is left uninitialized, and sign then fails with
		// SignatureException.
		if(this.privateKey != null) {
			initSigning();
		}
	}

	private void initSigning() {
		try {
			signature.initSign(this.privateKey);
		} catch (InvalidKeyException e) {
			throw new RuntimeException(message, e);
		}
	}

	/**
	 * Synchronized because the one Signature object holds state between update and sign; sign
	 * resets it, so each call signs only its own input.
	 */
	public synchronized byte [] sign(String properties) throws SignatureException {

		// getBytes uses the platform default charset, so a verifier must be given the bytes
		// encoded the same way.
		signature.update(properties.getBytes());

		return signature.sign();
		
	}

	public String getAlgorithmName() {
		return algorithmName;
	}

private static final String message;
// Decodes the obfuscated message.
static {
	// Builds the initialization error message by XORing each character with a key chosen by
	// position modulo 5.
	char[] data = "".toCharArray();
	int cramb = data.length;
	int pos = 0;
	while (pos < cramb) {
		int key;
		int note = pos % 5;
		switch (note)
		{
		case 0: key = 34; break;
		case 1: key = 70; break;
		case 2: key = 28; break;
		case 3: key = 24; break;
		default: key = 57; break;
		}
		
		char rotated = data[pos];
		int flipped = rotated ^ key;
		data[pos] = (char)flipped;
		pos = pos + 1;
	}
	String string = new String(data);
	message = string.intern();
}
}
