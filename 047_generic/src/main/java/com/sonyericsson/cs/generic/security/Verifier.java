/*
 * Checks signatures against a public key loaded from a PublicKeyFile when the object is built. The
 * constructor gets the key and then initializes the given Signature for verification, so both
 * failures show up at construction as RuntimeExceptions. verify feeds the message into the shared
 * Signature and checks the signature bytes.
 */
package com.sonyericsson.cs.generic.security;

import java.io.FileNotFoundException;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class Verifier {

	private final PublicKey publicKey;
	private final Signature signature;

	/**
	 * A missing key file is rethrown unchecked with message 0; an unusable key fails in
	 * initVerifying with message 1.
	 */
	public Verifier(PublicKeyFile publicKeyFile, Signature signature) {
		super();
		try {
			this.publicKey = publicKeyFile.getPublicKey();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(message[0], e);
		}
		this.signature = signature;
	
		
		initVerifying();
	}

	private void initVerifying() {
		try {
			signature.initVerify(this.publicKey);
		} catch (InvalidKeyException e) {
			throw new RuntimeException(message[1], e);
		}
	}

	
	/**
	 * Synchronized since update and verify share one stateful Signature; verify resets it, so
	 * calls do not mix data. messageBytes must match exactly the bytes that were signed.
	 */
	public synchronized boolean verify(byte [] signatureBytes, byte [] messageBytes) throws SignatureException {
		
		signature.update(messageBytes);
		
		boolean verifies = signature.verify(signatureBytes);

		return verifies;
	}

private static final String[] message;
// Decodes the obfuscated message table.
static {
	// Builds the two error messages by XORing each character with a key picked by position modulo
	// 5.
	String[] target = new String[2];
	int tag = 0;
	String source = "";
	while (true) {
		char[] data = source.toCharArray();
		int cramb = data.length;
		int pos = 0;
		while (pos < cramb) {
			int key;
			int note = pos % 5;
			switch (note)
			{
			case 0: key = 67; break;
			case 1: key = 94; break;
			case 2: key = 114; break;
			case 3: key = 101; break;
			default: key = 80; break;
			}
			
			char rotated = data[pos];
			int flipped = rotated ^ key;
			data[pos] = (char)flipped;
			pos = pos + 1;
		}
		String string = new String(data);
		target[tag] = string.intern();
		if (tag == 1) {
			break;
		}
		tag = 1;
		source = "";
	}
	message = target;
}
}
