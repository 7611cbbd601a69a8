/*
 * Chooses the Localizer for a device from the language stored in that device's SessionCache
 * session, and falls back to a configured default language when no session value can be reached.
 */
package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.SessionCache;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;

public class LanguageResolver {

	private static Logger2 logger;

	private static final String[] strings;

	static {
		String[] encoded = new String[] { "", "", "" };

		// each character is XOR-ed with a key that repeats every five characters
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 53;
					break;
				default:
					mask = 13;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			encoded[index] = new String(chars).intern();
		}

		strings = encoded;

		logger = Log.getDefaultLogger();
	}

	private static Localizer defaultLanguage() {
		DefaultConnectionManager connectionManager = ConnectionManagerProvider.getInstance().getConnectionManager();
		DeviceList deviceList = connectionManager.getRegistry();
		// Reads the default code from key 1 of the config of the device list held by the
		// provider's manager. A DefaultConnectionManager must already have been constructed, since
		// its constructor is what stores it in the provider.
		String code = deviceList.getConfig().getValue(1, strings[0]);

		return forLanguage(code);
	}

	private static Localizer forLanguage(String code) {
		// The Localizer name is a fixed prefix followed by the language code.
		return Localizer.of(strings[2] + code);
	}

	public static Localizer resolveLanguage(String deviceId) {
		Localizer language;
		try {
			String code = SessionCache.getInstance().getSession(deviceId).getParameters().getLanguage();

			language = forLanguage(code);
		}
		catch (NullPointerException error) {
			logger.logVerbose(IdConstants.LANGUAGE_LOOKUP, strings[1], error);
			language = defaultLanguage();
		}
		return language;
	}
}
