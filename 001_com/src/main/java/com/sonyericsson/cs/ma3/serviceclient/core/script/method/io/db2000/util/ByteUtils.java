package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import java.util.StringTokenizer;

/** 
 * This class provides static methods for modifications on bytes
 */
public class ByteUtils {

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
		logger = Log.getDefaultLogger();
	}

	private static Logger2 logger;

	/**
	 * Decodes an entry of the string table
	 * @param encoded
	 * @return
	 */
	private static String decode(String encoded) {
		char[] cs = encoded.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			switch (i % 5) {
				case 0:
					cs[i] ^= 'J';
					break;
				case 1:
					cs[i] ^= 'S';
					break;
				case 2:
					cs[i] ^= '!';
					break;
				case 3:
					cs[i] ^= 22;
					break;
				default:
					cs[i] ^= 'A';
					break;
			}
		}
		return new String(cs).intern();
	}

	/**
	 * Turn bytes to integer
	 * @param b The bytes
	 * @param start The start byte
	 * @param nbytes The number of bytes to read.
	 * @param littleEndian
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static int bytesToInt(byte[] b, int start, int nbytes,
		boolean littleEndian, String hexLength) throws Db2000Exception {
		if (nbytes > 4) {
			String m = strings[19];
			logger.logError(m);
			throw new Db2000Exception(m);
		}
		if (start + nbytes > b.length) {
			String m = strings[21] + (nbytes + start) + strings[20] + b.length;
			logger.logError(m);
			throw new Db2000Exception(m);
		}
		int val = 0;
		if (littleEndian) {
			int mult = 0;
			for (int i = 0; i < nbytes; i++) {
				val += (b[start + i] & 255) << mult;
				mult += 8;
			}
			return val;
		}
		for (int i = 0; i < nbytes; i++) {
			val = (val << 8) + (b[start + i] & 255);
		}
		return val;

	}

	/**
	 * Turn integer into bytes
	 * @param i The integer
	 * @param precision The number of bytes
	 * @param littleEndian
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static byte[] intToBytes(int i, int precision, boolean littleEndian,
		String hexLength) throws Db2000Exception {
		if (i < 0) {
			String X = strings[16] + i + strings[15];
			logger.logError(X);
			throw new Db2000Exception(X);
		}
		byte[] ret = new byte[precision];
		int m = 0;
		if (littleEndian) {
			for (int b = 0; b < precision; b++) {
				ret[b] = (byte)(i >> m & 255);
				m += 8;
			}
			return ret;
		}
		for (int b = precision - 1; b >= 0; b--) {
			ret[b] = (byte)(i >> m & 255);
			m += 8;
		}
		return ret;

	}

	/**
	 * Turn the low byte of an integer into a hex string, left padded to the precision
	 * @param value
	 * @param precision
	 * @return
	 */
	public static String byteToHex(int value, int precision) {
		StringBuffer strMessage = new StringBuffer();
		strMessage.append(Integer.toHexString(value & 0xFF));
		while (strMessage.length() < precision) {
			strMessage.insert(0, "");
		}
		strMessage.insert(0, strings[2]);
		return strMessage.toString();
	}

	public static String byteToBinary(int value, int precision) {
		StringBuffer strMessage = new StringBuffer();
		strMessage.append(Integer.toBinaryString(value & 0xFF));
		while (strMessage.length() < precision) {
			strMessage.insert(0, "");
		}
		strMessage.append("");
		return strMessage.toString();
	}

	/**
	 * Turn integer to hex, left padded to the given length
	 * @param value
	 * @param i
	 * @return
	 */
	public static String intToHex(int value, int i) {
		StringBuffer sb = new StringBuffer();
		sb.append(Integer.toHexString(value));
		while (sb.length() < i) {
			sb.insert(0, "");
		}
		sb.insert(0, strings[2]);
		return sb.toString();
	}

	/**
	 * Turn boolean value to byte
	 * @param value
	 * @return
	 */
	public static byte booleanToByte(boolean value) {
		return value ? (byte) 1 : (byte) 0;
	}

	/**
	 * Returns a copy of byteArr2 if byteArr1 is null, null if byteArr2 is null
	 * @param byteArr1
	 * @param byteArr2
	 * @return
	 */
	public static byte[] concat(byte[] byteArr1, byte[] byteArr2) {
		byte[] bArray = null;

		if (byteArr1 == null) {
			if (byteArr2 != null) {
				bArray = new byte[byteArr2.length];
				System.arraycopy(byteArr2, 0, bArray, 0, byteArr2.length);
			}
			return bArray;
		}
		if (byteArr2 == null) {
			return bArray;
		}
		bArray = new byte[byteArr1.length + byteArr2.length];
		System.arraycopy(byteArr1, 0, bArray, 0, byteArr1.length);
		int i = byteArr1.length;
		System.arraycopy(byteArr2, 0, bArray, i, byteArr2.length);
		return bArray;

	}

	/**
	 * @param byteArr1
	 * @param byteArr2
	 * @return
	 * @throws Db2000Exception
	 */
	public static byte[] xorBytes(byte[] byteArr1, byte[] byteArr2)throws Db2000Exception {
		if (byteArr1 == null || byteArr2 == null) {
			String str = strings[5];
			logger.logError(str);
			throw new Db2000Exception(str);
		}
		int arrayMaxLenth = Math.max(byteArr1.length, byteArr2.length);
		byte[] retArr = new byte[arrayMaxLenth];
		// The leading bytes of the longer array are copied unchanged
		if (byteArr1.length != byteArr2.length) {
			if (byteArr1.length > byteArr2.length) {
				System.arraycopy(byteArr1, 0, retArr, 0, byteArr1.length - byteArr2.length);
			} else {
				System.arraycopy(byteArr2, 0, retArr, 0, byteArr2.length - byteArr1.length);
			}
		}
		int x = byteArr1.length - 1;
		int i = byteArr2.length - 1;
		int ls = arrayMaxLenth - 1;
		while (x >= 0 && i >= 0) {
			retArr[ls--] = (byte) ((byteArr1[x--] ^ byteArr2[i--]) & 255);
		}
		
		return retArr;
	}

	/**
	 * 
	 * @param byteArr
	 * @return
	 */
	public static byte[] reverseBytes(byte[] byteArr) {
		byte[] bArray = new byte[byteArr.length];
		int x = bArray.length - 1;
		for (int i = 0; i < byteArr.length; i++) {
			bArray[x - i] = byteArr[i];
		}
		return bArray;

	}

	/**
	 * @param value
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static boolean parseBoolean(String value, String hexLength) throws Db2000Exception {
		String sMessage = value;
		if (sMessage.equals(strings[13])) {
			return true;
		} else if (sMessage.equals(strings[14]))
			return false;
		else {
			sMessage = strings[12] + value;
			logger.logError(sMessage);
			throw new Db2000Exception(sMessage);
		}
	}

	/**
	 * @param value
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static int parseHexInt(String value, String hexLength) throws Db2000Exception {
			try {
				return Integer.parseInt(replaceFirst(replaceFirst(value, strings[2], ""), strings[4], ""), 16);
			}
			
			 catch (Exception e) {
				String sMessage = strings[17] + value;
				logger.logError(sMessage);
				throw new Db2000Exception(sMessage);
			}
		
	}

	/**
	 * @param value
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static int parseInt(String value, String hexLength)
			throws Db2000Exception {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			String sMessage = strings[18] + value;
			logger.logError(sMessage);
			throw new Db2000Exception(sMessage);
		}
	}

	/**
	 * 
	 * @param value
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static byte parseHexByte(String value, String hexLength)
			throws Db2000Exception {
		try {
			return (byte) Integer.parseInt(replaceFirst(replaceFirst(value, strings[2], ""), strings[4], ""), 16);
		} catch (Exception e) {
			String sMessage = strings[3] + value;
			logger.logError(sMessage);
			throw new Db2000Exception(sMessage);
		}

	}

	/**
	 * Throw Exception if the substring is not found.
	 * 
	 * @param value
	 * @param after
	 * @param afterHex
	 * @param before
	 * @param beforeHex
	 * @return
	 * @throws Db2000Exception
	 */
	public static String extractBetween(String value, String after,
			String afterHex, String before, String beforeHex)
			throws Db2000Exception {
		int f = afterHex.length();

		int charPos = value.indexOf(after);
		if (charPos <= -1) {
			String message = strings[11] + after + strings[10];
			logger.logError(message);
			throw new Db2000Exception(message);
		}
		int start = charPos + after.trim().length();

		String afterValue = value.substring(start, start + f);
		if (!afterValue.equals(afterHex)) {
			String message = strings[9] + afterHex;
			logger.logError(message);
			throw new Db2000Exception(message);
		}

		String rest = value.substring(start + f, value.length());
		int len = rest.indexOf(before);
		if (len <= -1) {
			if (Log.debugMode)
				Db2000Exception.suppressed = true;
			return null;
		}
		return rest.substring(0, len);
	}

	/**
	 * @param value
	 * @param splitChar
	 * @return
	 */
	public static String[] splitFirst(String value, String splitChar) {
		int delimInd = value.indexOf(splitChar);
		String[] retArray = null;
		if (delimInd > -1) {
			retArray = new String[2];
			retArray[0] = value.substring(0, delimInd);
			retArray[1] = value.substring(delimInd + 1, value.length());
		}
		return retArray;
	}

	/**
	 * Convert bytes into hex string
	 * 
	 * @param b
	 * @return
	 */
	public static String bytesToHex(byte[] b, int start, int num) {
		StringBuffer sb = new StringBuffer();
		for (int i = start; i < start + num; i++) {
			String s = Integer.toHexString(b[i] & 0xFF);
			while (s.length() < 2) {
				s = "" + s;
			}
			sb.append(strings[2] + s + " ");
		}
		return sb.toString().trim();
	}

	/**
	 * @param str
	 * @param nullTerminated
	 * @return
	 */
	public static byte[] stringToBytes(String str, boolean nullTerminated) {
		char[] charArray = str.toCharArray();
		byte[] strBytes = null;

		// Check if the string should be null terminated
		if (nullTerminated) {
			strBytes = new byte[charArray.length + 1];
		} else {
			strBytes = new byte[charArray.length];
		}

		int i = 0;
		while (i < charArray.length) {
			strBytes[i] = (byte) charArray[i];
			i++;
		}

		if (nullTerminated)
			strBytes[i] = 0x00;

		return strBytes;
	}

	/**
	 * An exeption is not thrown if the result is false
	 * 
	 * @param byteArr1
	 * @param byteArr2
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static boolean arraysEqual(byte[] byteArr1, byte[] byteArr2,
			String hexLength) throws Db2000Exception {
		if (byteArr1 == null || byteArr2 == null) {
			String message = strings[0];
			logger.logError(message);
			throw new Db2000Exception(message);
		}
		// Test if one is longer than the other
		if (byteArr1.length != byteArr2.length) {
			String m = strings[1];
			logger.logError(m);
			throw new Db2000Exception(m);
		}
		for (int i = 0; i < byteArr1.length; i++) {
			if (byteArr1[i] != byteArr2[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * @param value
	 * @param shouldBeThere
	 * @param hexLength
	 * @return
	 * @throws Db2000Exception
	 */
	public static String unescapeHex(String value, boolean shouldBeThere,
		String hexLength) throws Db2000Exception {
	StringBuffer sb = new StringBuffer();
	try {
		value = value.trim();
		StringTokenizer sp = new StringTokenizer(value, " ");
		int len = sp.countTokens();
		if (len < 1) {
			String sMessage = strings[7] + value;
			logger.logError(sMessage);
			throw new Db2000Exception(sMessage);
		}
		while (sp.hasMoreTokens()) {
			String token = sp.nextToken().trim();
			if (token.startsWith(strings[2])) {
				token = token.substring(2, token.length());
				if (!token.equals(strings[8])) {
					sb.append((char) Integer.parseInt(token, 16));
				}
			}
		}
	} catch (Exception e) {
		String sMessage = strings[6] + e.getMessage();
		logger.logError(sMessage);
		throw new Db2000Exception(sMessage);
	}

	return sb.toString();
}

	/**
	 * Replaces every occurrence of the pattern
	 * 
	 * @param value
	 * @param afterPattern
	 * @param afterPatternReplacement
	 * @return
	 * @throws Exception
	 */
	public static String replaceFirst(String value, String afterPattern, String afterPatternReplacement) throws Exception {

		if (value.length() >= 1 && afterPattern.length() >= 1) {
			int beginIndex = value.indexOf(afterPattern);
			while (beginIndex != -1) {
				String newValue = value.substring(0, beginIndex)
						+ afterPatternReplacement;
				int afterIndex = beginIndex + afterPattern.length();
				if (afterIndex < value.length()) {
					String stringVal = value.substring(afterIndex);
					newValue += stringVal;
				}
				value = newValue;
				beginIndex = value.indexOf(afterPattern);
			}
		} else {
			String sMessage = strings[22];
			throw new Exception(sMessage);
		}
		return value;
	}

	/**
	 * @param bArray
	 * @return
	 */
	public static byte[] trimZeros(byte[] bArray) {
		// Check for null array
		if (bArray == null)
			return null;
		byte[] b = new byte[bArray.length];

		System.arraycopy(bArray, 0, b, 0, bArray.length);
		int arrLength = 0;

		// Check the leading zeros
		while (arrLength < b.length && b[arrLength] == 0x00) {
			arrLength++;
		}

		int len = b.length - 1;
		// Check for trailing zeros
		while (len >= 0 && b[len] == 0x00) {
			len--;
		}

		if (arrLength > len) {
			return new byte[0];
		}
		byte[] trimmed = new byte[len - arrLength + 1];
		System.arraycopy(b, arrLength, trimmed, 0, trimmed.length);
		return trimmed;
	}
}
