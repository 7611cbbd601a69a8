package com.sonyericsson.cs.memstick.provider;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.api.DiskAccess;
import com.sonyericsson.cs.memstick.impl.MemStickWriter;
import com.sonyericsson.cs.memstick.impl.NativeLayerImpl;

/**
 * Utility class to return native layer instance.
 */
public class NativeLayerProvider {
	// Stored encoded, decoded once at class load.
	private static final String logMessage = decode("");
	private static LoggerInterface log = LoggingHandler.createLogger();
	private static DiskAccess nativeLayer = null;

	public static boolean debugEnabled = false;

	/**
	 * Constructs a NativeLayerProvider.
	 */
	private NativeLayerProvider() {
		// do nothing
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns a native layer object.
	 * @return DiskAccess object.
	 */
	public static DiskAccess getNativeLayer() {
		if (nativeLayer == null) {
			log.debug(logMessage);
			nativeLayer = new MemStickWriter(new NativeLayerImpl());
		}
		return nativeLayer;
	}
}
