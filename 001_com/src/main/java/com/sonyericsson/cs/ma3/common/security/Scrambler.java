/*
 * Scrambles strings, longs and byte arrays by XOR against a keystream built by repeated hashing.
 * The constructor hashes a fixed seed string once. Each scramble call restarts from that initial
 * hash and rehashes it every 200 bytes, so applying the same operation twice restores the input.
 * Encodings, the seed and the digest name come from a table filled at class load, and encoding or
 * algorithm errors are rethrown as RuntimeException.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.util.Diagnostics;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Scrambler {
	private MessageDigest aSHA;
	private byte[] aInitialHash;

	public Scrambler() {
		try {
			// The digest is indexed with k % 20, so it must be at least 20 bytes long.
			this.aSHA = MessageDigest.getInstance(scramblerStrings[3]);
			this.aInitialHash = nextHash(scramblerStrings[2].getBytes(scramblerStrings[0]));
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException(Diagnostics.formatThrowable(ex));
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(Diagnostics.formatThrowable(ex));
		}
	}

	/**
	 * Synchronized because all calls on an instance share one MessageDigest. reset clears any
	 * partial state before digesting.
	 */
	public synchronized byte[] nextHash(byte[] aPrevious) {
		this.aSHA.reset();
		return this.aSHA.digest(aPrevious);
	}

	public String scramble(String aGarbage)
	{
		try {
			// Encodes with the first charset and decodes the XOR result with the second;
			// descramble swaps the two. The round trip restores the text only if the second
			// charset maps those bytes to chars and back unchanged.
			return aGarbage == null ? null : new String(scramble(aGarbage.getBytes(scramblerStrings[0])), scramblerStrings[1]);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(Diagnostics.formatThrowable(ex));
		}
	}

	public String descramble(String aCleartext)
	{
		try {
			return aCleartext == null ? null : new String(scramble(aCleartext.getBytes(scramblerStrings[1])), scramblerStrings[0]);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(Diagnostics.formatThrowable(ex));
		}
	}

	public byte[] scrambleToBytes(String aGarbage)
	{
		try {
			// A null argument is not mapped to null here, unlike the String overload.
			return scramble(aGarbage.getBytes(scramblerStrings[0]));
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(Diagnostics.formatThrowable(ex));
		}
	}

	public String descrambleString(byte[] aCleartext)
	{
		try {
			return new String(scramble(aCleartext), scramblerStrings[0]);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(Diagnostics.formatThrowable(ex));
		}
	}

	public long scramble(long aCleartext)
	{
		return scrambleLong(aCleartext);
	}

	public long descramble(long aGarbage)
	{
		return scrambleLong(aGarbage);
	}

	private long scrambleLong(long aClear)
	{
		// The long passes through ByteUtils as bytes, so scramble and descramble give the same
		// result and undo each other.
		return ByteUtils.bytesToLong(scramble(ByteUtils.longToBytes(aClear)));
	}

	private byte[] scramble(byte[] aData) {
		int mode = SECSServiceException.mode;
		byte[] ret = new byte[aData.length];
		byte[] hash = this.aInitialHash;
		int k = 0;
		while (k < aData.length) {
			if (mode != 0) {
				break;
			}
			// With SECSServiceException.mode at zero, bytes 0 to 199 use the initial hash,
			// repeated ten times. At k = 199 the hash is replaced by its own digest for bytes 200
			// to 399, and so on.
			ret[k] = (byte) (aData[k] ^ hash[(k % 20)]);
			if (mode != 0) {
				break;
			}
			if (k % 200 == 199) {
				hash = nextHash(hash);
			}
			k++;
			continue;
		}
		return ret;
	}

	private static final String[] scramblerStrings = new String[4];

	static {
		// Same loading scheme as the other string tables: four passes with a five-key XOR cycle,
		// filling slots 0 to 3 in order.
		int stage = -1;
		String encoded = "";
		decode:
		while (true) {
			char[] chars = encoded.toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 93;
						break;
					case 2:
						key = 24;
						break;
					case 3:
						key = 13;
						break;
					default:
						key = 8;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			String decoded = new String(chars).intern();
			switch (stage) {
				case 0:
					scramblerStrings[1] = decoded;
					encoded = "";
					stage = 1;
					break;
				case 1:
					scramblerStrings[2] = decoded;
					encoded = "";
					stage = 2;
					break;
				case 2:
					scramblerStrings[3] = decoded;
					break decode;
				default:
					scramblerStrings[0] = decoded;
					encoded = "";
					stage = 0;
					break;
			}
		}
	}
}
