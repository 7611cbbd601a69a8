package com.sonyericsson.cs.generic.checksum;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This is a digester that uses the normal Java message- digest classes to generate a digest of data.
 */

public class MessageDigestChecksum implements Digester {

	private static final String[] messages = decodeMessages();

	private static String[] decodeMessages() {
		return new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes a message string stored in XOR-obfuscated form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.generic.checksum.Digester#digest(java.lang.String, java.lang.String)
	 */
	@Override
	public byte[] digest(String data, String algorithm) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return digest(data, messages[0], algorithm);
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.generic.checksum.Digester#digest(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public byte[] digest(String data, String charset, String algorithm) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		if (data == null) {
			throw new IllegalArgumentException(messages[1]);
		}
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		byte[] buffer = new byte[40];
		byte[] bytes = data.getBytes(charset);
		digest.update(bytes, 0, bytes.length);
		return digest.digest();
	}
}
