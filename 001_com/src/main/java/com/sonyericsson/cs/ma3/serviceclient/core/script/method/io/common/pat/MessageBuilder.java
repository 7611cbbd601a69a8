/*
 * Builds and checks the framed packets of a request/response exchange: the static factories wrap a
 * one-byte code and an optional payload in a Packet, and checkResponse compares a received raw
 * frame with the frame that was sent. Raw frames are read with the code at index 1, a big-endian
 * payload length at indices 2 and 3, and the payload from index 4. All text, including log
 * messages, labels, the date pattern and the charset name, comes from the strings table decoded
 * once in the static block. That block must finish before dateFormat or any method is used.
 * Helpers convert between ints, hex text and bytes, and compute the CRC-16 carried by code 34.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.FrameException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.Packet;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageBuilder {
	/**
	 * Decoded text table indexed by position; every message, label and format name below is looked
	 * up here by index, so reordering the encoded entries changes all of them.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"" };
		// Sized to match the 65 encoded entries; index 64 is read for the date pattern.
		String[] ss = new String[65];
		// The strings are stored masked; each character is XORed with a five-step rolling key.
		for (int j = 0; j < encoded.length; j++) {
			char[] arrayOfChar1 = encoded[j].toCharArray();
			for (int i3 = 0; i3 < arrayOfChar1.length; i3++) {
				int i9;
				switch (i3 % 5) {
				case 0:
					i9 = 108;
					break;
				case 1:
					i9 = 113;
					break;
				case 2:
					i9 = 114;
					break;
				case 3:
					i9 = 111;
					break;
				default:
					i9 = 114;
					break;
				}
				arrayOfChar1[i3] = (char) (arrayOfChar1[i3] ^ i9);
			}
			ss[j] = new String(arrayOfChar1).intern();
		}
		strings = ss;

		// logger and dateFormat have no initializers at their declarations, so these assignments
		// in the static block are the values they keep.
		logger = Log.getDefaultLogger();

		// Needs strings already filled, which is why this comes after the decoding loop.
		dateFormat = new SimpleDateFormat(strings[64]);
	}

	private static final SimpleDateFormat dateFormat;

	private static Logger2 logger;

	/**
	 * Formats the current time with the shared pattern and sends it as code 67; if the charset
	 * lookup fails the payload is null.
	 */
	public static Packet createDatePacket67(TagProvider tp) throws Exception {
		Date d = new Date();
		String ds = dateFormat.format(d);
		Packet p = new Packet((byte) 67, getBytesSafe(ds, tp));
		return p;
	}

	public static Packet createDatePacket51(TagProvider tp) throws Exception {
		Date d = new Date();
		String ds = dateFormat.format(d);
		Packet p = new Packet((byte) 51, getBytesSafe(ds, tp));
		return p;

	}

	/**
	 * Payload is the minimal two's-complement bytes of n: 300 gives {0x01, 0x2C} and 200 gives
	 * {0x00, 0xC8}. A negative n gives five bytes, because its eight hex digits are read as a
	 * positive number.
	 */
	public static Packet createIntPacket40(int n) throws Exception {
		byte[] data = intToBytes(n);
		Packet p = new Packet((byte) 40, data);
		return p;
	}

	/**
	 * Code-only packet; a null payload is passed to Packet, as in the other empty factories.
	 */
	public static Packet createEmptyPacket66() throws Exception {
		Packet p = new Packet((byte) 66, null);
		return p;
	}

	public static Packet createEmptyPacket39() throws Exception {
		Packet p = new Packet((byte) 39, null);
		return p;
	}

	public static Packet createEmptyPacket52() throws Exception {
		Packet p = new Packet((byte) 52, null);
		return p;
	}

	public static Packet createIntPacket100(int n) throws Exception {
		byte[] data = intToBytes(n);
		Packet p = new Packet((byte) 100, data);
		return p;
	}

	public static Packet createEmptyPacket65() throws Exception {
		Packet p = new Packet((byte) 65, null);
		return p;
	}

	public static Packet createIntPacket64(int n) throws Exception {
		byte[] data = intToBytes(n);
		Packet p = new Packet((byte) 64, data);
		return p;
	}

	public static Packet createEmptyPacket98() throws Exception {
		Packet p = new Packet((byte) 98, null);
		return p;
	}

	public static Packet createEmptyPacket82() throws Exception {
		Packet p = new Packet((byte) 82, null);
		return p;
	}

	public static Packet createEmptyPacket84() throws Exception {
		Packet p = new Packet((byte) 84, null);
		return p;
	}

	public static Packet createEmptyPacket85() throws Exception {
		Packet p = new Packet((byte) 85, null);
		return p;
	}

	/**
	 * n is widened to long before conversion, so a negative n yields nine bytes, while 300 still
	 * gives {0x01, 0x2C}.
	 */
	public static Packet createIntPacket32(int n) throws Exception {
		byte[] data = longToBytes(n);
		Packet p = new Packet((byte) 32, data);
		return p;
	}

	public static Packet createEmptyPacket38() throws Exception {
		Packet p = new Packet((byte) 38, null);
		return p;
	}

	public static Packet createInfoPacket33(String SubId, int UlRsrp, String REG, String CEREG,
			String CPINFO, String RRU, String RF, String PCI, String Band,
			String CELLID, String EARFCN, TagProvider tp) throws Exception {
		// Labels and values alternate in a fixed order that differs from the parameter order (RF
		// before Band, CELLID before PCI, EARFCN last); UlRsrp is appended in decimal.
		String allNoSpace = strings[23] + SubId + strings[26] + UlRsrp + strings[19]
				+ REG + strings[27] + CEREG + strings[20] + RF + strings[25] + Band + strings[24]
				+ CELLID + strings[22] + PCI + strings[18] + CPINFO + strings[21] + RRU + strings[17]
				+ EARFCN;
		Packet p = new Packet((byte) 33, getBytesSafe(allNoSpace, tp));
		return p;
	}

	public static Packet createDataPacket36(byte[] info) throws Exception {
		Packet p = new Packet((byte) 36, info);
		return p;
	}

	public static Packet createChecksumPacket34(byte[] msgData) throws Exception {
		// Defaults to two zero bytes; crc16Hex drops leading zeros, so shorter hex strings are
		// padded here to keep a two-byte payload.
		byte[] data = {0, 0};
		String crcHex = crc16Hex(msgData);
		if (crcHex.length() == 4){
			data = hexToBytes(crcHex);
		} else if (crcHex.length() == 3) {
			crcHex = "0" + crcHex;
			data = hexToBytes(crcHex);
		} else if (crcHex.length() == 2) {
			byte[] b2 = hexToBytes(crcHex);
			data[1] = b2[0];
		}
		Packet p = new Packet((byte) 34, data);
		return p;
	}

	/**
	 * Same CRC as createChecksumPacket34, always left-padded to four digits, so "1a" becomes
	 * "001a".
	 */
	public static String checksumHex(byte[] msgData) throws Exception {
		String crcHex = crc16Hex(msgData);
		while (crcHex.length() < 4) {
			crcHex = "0" + crcHex;
		}
		return crcHex;
	}

	/**
	 * Reads the big-endian length at indices 2 and 3 and copies that many bytes from index 4; a
	 * length past the end of the array throws ArrayIndexOutOfBoundsException.
	 */
	public static String readPayloadString(byte[] msg) throws Exception {
		byte[] l = {msg[2], msg[3]};
		byte[] data = new byte[readUnsignedShort(l)];
		for (int i = 0; i < data.length; i++) {
			data[i] = msg[i + 4];
		}
		return bytesToChars(data);

	}

	/**
	 * Same steps and result as readPayloadString.
	 */
	public static String readPayloadText(byte[] msg) throws Exception {
		byte[] l = {msg[2], msg[3]};
		byte[] data = new byte[readUnsignedShort(l)];
		for (int i = 0; i < data.length; i++) {
			data[i] = msg[i + 4];
		}
		return bytesToChars(data);

	}

	/**
	 * Selects the check by the code of the sent frame (index 1) and compares it with the received
	 * code at the same index. Some codes throw on a mismatch, others log and return false, and a
	 * few return true without comparing; unknown codes log and return true. On a mismatch the
	 * received code is passed to describeError, which names the negative codes.
	 */
	public static boolean checkResponse(byte[] received, byte[] sent) throws Exception {
		switch (sent[1]) {
			case 32:
				if (received[1] != 32) {
					throw new Exception(strings[39] + describeError(received[1]));
				}
				// For code 32 the first payload byte is a status: 1 accepts, while 0 and any other
				// value throw with different messages.
				if (received[4] == 1) {
					return true;
				}
				if (received[4] == 0) {
					throw new Exception(strings[48]);
				}
				throw new Exception(strings[42] + describeError(received[1]) + "");

			case 33:
				if (received[1] != 33) {
					throw new Exception(strings[42] + describeError(received[1]) + "");
				}
				return true;

			case 34:
				if (received[1] != 34) {
					throw new Exception(strings[49] + describeError(received[1]));
				}
				return true;

			case 36:
				if (received[1] != 36) {
					throw new Exception(strings[42] + describeError(received[1]) + "");
				}
				return true;

			case 39: {
				// Decodes the payload as a number but returns true whatever the received code is.
				byte[] l = {received[2], received[3]};
				byte[] data = new byte[readUnsignedShort(l)];
				for (int i = 0; i < data.length; i++) {
					data[i] = received[i + 4];
				}
				bytesToInt(data);
				return true;
			}

			case 40:
				if (received[1] == 40) {
					return true;
				}
				logger.logDebug(strings[43] + describeError(received[1]) + "");
				return false;

			case 50:
				if (received[1] == 50) {
					return true;
				}
				logger.logDebug(strings[57] + describeError(received[1]) + "");
				return false;

			case 51:
				if (received[1] == 51) {
					return true;
				}
				logger.logDebug(strings[47]);
				return false;

			case 52:
				if (received[1] == 52) {
					String s = strings[53];
					return true;
				}
				logger.logDebug(strings[55]);
				return false;

			case 64:
				if (received[1] == 64) {
					return true;
				}
				logger.logDebug(strings[50]);
				return false;

			case 66:
				if (received[1] == 66) {
					return true;
				}
				return false;

			case 67:
				if (received[1] == 67) {
					logger.logDebug(strings[41]);
					return true;
				}
				logger.logDebug(strings[61]);
				return false;

			case 80:
				if (received[1] == 80) {
					logger.logDebug(strings[52]);
					return true;
				}
				logger.logDebug(strings[60]);
				return false;

			case 81:
				if (received[1] == 81) {
					logger.logDebug(strings[45]);
					return true;
				}
				logger.logDebug(strings[58]);
				return false;

			case 82: {
				// Codes 82 and 84 do not compare codes; they dump the payload as hex and as text
				// and always return true.
				byte[] l = {received[2], received[3]};
				byte[] data = new byte[readUnsignedShort(l)];
				for (int i = 0; i < data.length; i++) {
					data[i] = received[i + 4];
				}
				logDump(strings[40], data);

				String s = bytesToChars(data);
				logger.logDebug(strings[54] + s);
				return true;
			}

			case 84: {
				byte[] l = {received[2], received[3]};
				byte[] data = new byte[readUnsignedShort(l)];
				for (int i = 0; i < data.length; i++) {
					data[i] = received[i + 4];
				}
				logDump(strings[56], data);

				String s = bytesToChars(data);
				logger.logDebug(strings[46] + s);
				return true;
			}

			case 98:
				if (received[1] == 98) {
					logger.logDebug(strings[59]);
					return true;
				}
				logger.logDebug(strings[51]);
				return false;

			case 100:
				if (received[1] == 100) {
					return true;
				}
				return false;

			default:
				logger.logDebug(strings[44]);
				return true;
		}
	}

	/**
	 * Each byte is written without zero padding, so 0x05 appears as "5", followed by the separator
	 * from the table; the whole string is logged and also returned.
	 */
	public static String dumpHex(byte[] data) {
		String s = "";
		for (int i = 0; i < data.length; i++) {
			String s2 = Integer.toHexString(data[i] & 0xff);
			s = s + s2 + strings[62];
		}
		logger.logDebug(s);
		return s;
	}

	private static void logDump(String tag, byte[] data) {
		logger.logDebug(tag);
		dumpHex(data);
	}

	/**
	 * Compares only header codes, not payloads; the declared exceptions come from reading the
	 * headers.
	 */
	public static boolean sameKind(Packet p1, Packet p2) throws ProtocolError, FrameException {
		boolean result = p1.getHeader().getCode() == p2.getHeader().getCode();
		return result;
	}

	// Every byte is shifted by the same amount, (length - 1) * 8.
	private static int bytesToInt(byte[] data) {
		int value = 0;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			value += (data[i] & 0xff) << 8 * (len - 1);
		}
		return value;
	}

	/**
	 * Only -7 through -1 have their own entries; any other value, including positive codes, falls
	 * to index 33.
	 */
	public static String describeError(byte error) {
		switch (error) {
			case -7:
				return strings[36];
			case -6:
				return strings[38];
			case -5:
				return strings[37];
			case -4:
				return strings[35];
			case -3:
				return strings[32];
			case -2:
				return strings[34];
			case -1:
				return strings[31];
			default:
				return strings[33];
		}

	}

	/**
	 * Covers 0 to 14 except 3; 3 and any other value use the default entry.
	 */
	public static String describeResult(byte result) {
		switch (result) {
			case 0:
				return strings[4];
			case 1:
				return strings[7];
			case 2:
				return strings[12];
			case 4:
				return strings[5];
			case 5:
				return strings[8];
			case 6:
				return strings[9];
			case 7:
				return strings[2];
			case 8:
				return strings[14];
			case 9:
				return strings[1];
			case 10:
				return strings[11];
			case 11:
				return strings[10];
			case 12:
				return strings[6];
			case 13:
				return strings[0];
			case 14:
				return strings[3];
			default:
				return strings[13];
		}
	}

	/**
	 * Only code 67 has its own text; every other code shares one default.
	 */
	public static String describeCommand(byte command) {
		String s;
		switch (command) {
			case 67:
				s = strings[15];
				break;
			default:
				s = strings[16];
				break;
		}
		return s;
	}

	/**
	 * Maps each byte to a char by sign extension rather than through a charset, so 0x41 gives 'A'
	 * but 0xE9 gives U+FFE9.
	 */
	private static String bytesToChars(byte[] a) {
		char[] arrayOfChar = new char[a.length];
		for (int i = 0; i < arrayOfChar.length; i++) {
			byte b = a[i];
			arrayOfChar[i] = (char) b;
		}
		String s = new String(arrayOfChar);
		return s;
	}

	/**
	 * Encodes with the charset named in the table; if that fails, the error is logged verbosely
	 * and null is returned, so the packet is built with no payload instead of failing.
	 */
	private static byte[] getBytesSafe(String s, TagProvider tp) {
		byte[] data = null;
		try {
			data = s.getBytes(strings[30]);
		} catch (Exception e) {
			String s1 = strings[29];
			logger.logVerbose(IdConstants.To, s1, e, tp);
		}

		return data;
	}

	private static byte[] longToBytes(long a) {
		String s = Long.toHexString(a).toUpperCase();
		BigInteger bi = new BigInteger(s, 16);
		String x = bi.toString(16);
		byte[] data = bi.toByteArray();
		return data;
	}

	// CRC-16 with polynomial 0x1021 and initial value 0xFFFF, returned as hex.
	private static String crc16Hex(byte[] bytes) {
		// Starts as all ones; bits are fed most significant first and no final XOR is applied.
		short crc = -1;
		int polynomial = 0x00001021;

		for (int j = 0; j < bytes.length; j++) {
			for (int i = 0; i < 8; i++) {
				boolean bit = ((bytes[j] >> (7 - i) & 1) == 1);
				boolean c15 = ((crc >> 15 & 1) == 1);
				crc <<= 1;
				if (c15 ^ bit) {
					crc ^= polynomial;
				}
			}
		}
		// crc is sign-extended to int, so a value with its top bit set prints as eight digits and
		// the last four are kept. Otherwise leading zeros are lost, e.g. 0x00AB prints as "ab".
		String hex = Integer.toHexString(crc);
		if (hex.length() == 8)
			hex = hex.substring(4);
		return hex;
	}

	/**
	 * Odd length throws; each pair becomes one byte, high nibble then low, so "0abc" gives {0x0A,
	 * 0xBC}.
	 */
	private static byte[] hexToBytes(String hex) {
		int len = hex.length();
		if ((len & 1) != 0)
			throw new IllegalArgumentException(strings[63]);
		byte[] bytes = new byte[len / 2];
		int j = 0;
		for (int i = 0; i < len; i += 2) {
			int hi = hexDigitValue(hex.charAt(i));
			int lo = hexDigitValue(hex.charAt(i + 1));
			bytes[j] = (byte) (hi << 4 | lo);
			j++;
		}
		return bytes;
	}

	/**
	 * Big-endian unsigned 16-bit: {0x01, 0x02} gives 258 and {0xFF, 0xFF} gives 65535.
	 */
	private static int readUnsignedShort(byte[] data) {
		byte b0 = data[0];
		int value = 0;
		value += (b0 & 255) << 8;
		value += data[1] & 255;
		return value;
	}

	/**
	 * Accepts upper and lower case; anything else throws with the offending char appended.
	 */
	private static int hexDigitValue(char c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		}
		if (c >= 'a' && c <= 'f') {
			return (c - 'a') + 10;
		}
		if (c >= 'A' && c <= 'F') {
			return (c - 'A') + 10;
		}
		throw new IllegalArgumentException(strings[28] + c);
	}

	/**
	 * Goes through hex text and BigInteger, so the result has no leading zero bytes except one
	 * added when the top bit of the first byte would be set.
	 */
	private static byte[] intToBytes(int a) {
		String s = Integer.toHexString(a).toUpperCase();
		BigInteger bi = new BigInteger(s, 16);
		String x = bi.toString(16);
		byte[] data = bi.toByteArray();
		return data;
	}
}
