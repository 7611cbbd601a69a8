/*
 * Hashes a string with a MessageDigest and returns the raw digest bytes. The algorithm name and
 * the failure message come from a string table decoded at class load.
 */
package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestHelper {
	
	public static byte[] digest(String text) {
		MessageDigest digest;
		// Each call gets a new MessageDigest, so concurrent callers share no digest state. An
		// unavailable algorithm is logged with an error code and rethrown unchecked.
		try {
			digest = MessageDigest.getInstance(encodedStrings[1]);
		} catch (NoSuchAlgorithmException e) {
			final String message = encodedStrings[0];
			logger.log(ErrorCode.EC_F0_146, message);
			throw new RuntimeException(message, e);
		}
		digest.update(BinaryUtils.stringToBytes(text, -1));
		return digest.digest();
	}
	
	private static Logger logger;
	private static final String[] encodedStrings;
	static {
		encodedStrings = new String[] {
			decodeString(""),
			decodeString("")
		};
		logger = LoggerFactory.getLogger();
	}

	/** XORs each character with a repeating five-value key and interns the result. */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key is picked by position modulo 5; for example, index 7 gives 7 % 5 = 2 and key
		// 100. Interning makes equal results share one instance.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
