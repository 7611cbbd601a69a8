package com.sonyericsson.cs.ma3.common.communication.ng;

import com.velnenor.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.velnenor.cs.generic.encoding.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Produces a URI-safe keyed hash. It computes HMAC-SHA1 over the Latin-1 bytes of a string,
 * truncates the result to 18 bytes and encodes it in Base64.
 */
public class NGHash {

	/**
	 * Base 64 string
	 */
	private static final String KEY = "PLACEHOLDER_BASE64_HMAC_KEY";

	private static final String ALGORITHM = "HmacSHA1";

	/**
	 * Keeps 18 of the 20 HMAC-SHA1 bytes. Since 18 is a multiple of 3, the Base64 text is always
	 * 24 characters with no '=' padding.
	 */
	private static final int NBR_MAC_BYTES = 18;

	private static Mac aMacInstance = null;

	private NGHash() {
	}

	/**
	 * Generate a hash.
	 * 
	 * @param pDataString
	 *            the data that the hash should be calculated on
	 * @return a hash as a base 64 string, with the '/' character exchanged for '-' so that it can be part of a URI
	 */
	public static synchronized String generateHash(final String pDataString) {
		// The method is synchronized because it guards both the lazy init and the shared Mac,
		// which holds state during doFinal.
		if (aMacInstance == null) {
			// The init() method is called here so it doesn't have to be called from outside this class.
			init();
		}

		// The data string is converted to an ISO-8859-1 (Latin-1) byte array
		byte[] dataBytes = ByteUtils.stringToBytes(pDataString, -1, StandardCharset.ISO_8859_1_CHARSET, false);

		byte[] rawMacBytes = aMacInstance.doFinal(dataBytes);
		byte[] truncatedMacBytes = new byte[NBR_MAC_BYTES];
		System.arraycopy(rawMacBytes, 0, truncatedMacBytes, 0, truncatedMacBytes.length);

		// Only '/' is swapped; '+' stays in the output.
		return Base64.encodeBytes(truncatedMacBytes).replace('/', '-');
	}

	/**
	 * Init the aMacInstance object, which is used to create the HMAC SHA1 hash.
	 */
	private static void init() {
		try {
			byte[] finalKey = Base64.decode(KEY);

			// get a MAC instance that performs the HMAC SHA1 hash algorithm
			aMacInstance = Mac.getInstance(ALGORITHM);

			SecretKeySpec sks = new SecretKeySpec(finalKey, ALGORITHM);
			aMacInstance.init(sks);
		} catch (NoSuchAlgorithmException e) {
			// Both failures are rethrown unchecked, so they surface from generateHash.
			throw new RuntimeException("Could not initiate NGHAsh", e);
		} catch (InvalidKeyException e) {
			throw new RuntimeException("Could not initiate NGHAsh", e);
		}
	}
}
