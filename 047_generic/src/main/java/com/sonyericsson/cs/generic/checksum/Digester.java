package com.sonyericsson.cs.generic.checksum;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Generates a digest of string data with a named message-digest algorithm.
 */
public interface Digester {

	/**
	 * Digests the data, encoded with the digester's default character set.
	 */
	byte[] digest(String data, String algorithm) throws NoSuchAlgorithmException, UnsupportedEncodingException;

	/**
	 * Digests the data, encoded with the given character set.
	 */
	byte[] digest(String data, String charset, String algorithm) throws NoSuchAlgorithmException, UnsupportedEncodingException;
}
