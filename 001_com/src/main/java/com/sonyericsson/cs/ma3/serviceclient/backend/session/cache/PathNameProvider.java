package com.sonyericsson.cs.ma3.serviceclient.backend.session.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.PathUtils;
import com.sonyericsson.cs.ma3.serviceclient.connection.ConnectionManagerProvider;

import org.omsiforum.implementationframework.OmsiPathInterface;

public class PathNameProvider implements OmsiPathInterface {

	private static Logger2 log = Log.getDefaultLogger();

	private static final String[] encodedStrings = new String[]{xorToString(toXorChars("")),
			xorToString(toXorChars("")), xorToString(toXorChars(""))};

	private static String jniPathSuffix = xorToString(toXorChars(""));

	private static String wsPathSuffix = xorToString(toXorChars(""));

	/**
	 * Returns the configured base path with the web service suffix appended.
	 */
	public String getOmsiWSPathName() {
		boolean tmpGuard = SessionEntry.guardFlag;
		String file = ConnectionManagerProvider.getInstance().getConnectionManager().getRegistry().getConfig()
				.getValue(1, encodedStrings[1]);
		String sPathName = PathUtils.resolvePath(file) + wsPathSuffix;
		String result = sPathName.replaceAll("", encodedStrings[0]);
		if (!tmpGuard) {
			if (result.startsWith("")) {
				result = result.replaceFirst(encodedStrings[0], "");
			}
			log.logDebug(
					encodedStrings[2]
							+ result);
		}
		if (Log.debugMode) {
			SessionEntry.guardFlag = !tmpGuard;
		}
		return result;
	}

	/**
	 * Returns the configured base path with the JNI suffix appended.
	 */
	public String getOmsJNIPathName() {
		String file = ConnectionManagerProvider.getInstance().getConnectionManager().getRegistry().getConfig()
				.getValue(1, encodedStrings[1]);
		return PathUtils.resolvePath(file) + jniPathSuffix;
	}

	/**
	 * Converts an encoded string to chars; a string of a single character gets that
	 * character xored with a fixed key first.
	 * 
	 * @param src encoded string
	 * @return the chars to be decoded by xorToString
	 */
	private static char[] toXorChars(final String src) {
		char[] chars = src.toCharArray();
		if (chars.length >= 2) {
			return chars;
		} else if (0 == chars.length) {
			return chars;
		}
		chars[0] ^= 0x19;

		return chars;
	}

	/**
	 * Decodes a string by xoring each character with a repeating five-character pattern.
	 * 
	 * @param xorChars
	 *            the encoded characters
	 * @return the decoded string
	 */
	private static String xorToString(final char[] xorChars) {
		int deltaSeed = 0;

		char[] chars = xorChars;
		int len = chars.length;
		while (true) {
			if (len <= deltaSeed) // pattern k(deltaSeed % 5) is xored into each char
			{
				break;
			}
			char c = chars[deltaSeed];
			char k;
			switch (deltaSeed % 5) {
			case 0:
				k = '\030';
				break;
			case 1:
				k = 'P';
				break;
			case 2:
				k = 'Y';
				break;
			case 3:
				k = 'O';
				break;
			default:
				k = '\031';
				break;
			}

			chars[deltaSeed++] = (char) (c ^= k);

		}
		return new String(chars).intern();

	}

}
