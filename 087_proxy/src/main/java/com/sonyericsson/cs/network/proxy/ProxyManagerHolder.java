package com.sonyericsson.cs.network.proxy;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.service.prefs.Preferences;

/**
 * Holds the single proxy manager instance shared by all users.
 * 
 */

public class ProxyManagerHolder {

	// The name of the node used in the preferences
	private static final String nodeName = decode("");
	
	private static ProxyManagerHolder instance;
	private ProxySelectorManager proxyManager = null;
	
	/**
	 * Returns the holder instance, creating it on first use.
	 * @return the shared holder
	 */
	public static synchronized ProxyManagerHolder getInstance() {
		if (instance == null) {
			instance = new ProxyManagerHolder();
		}
		return instance;
	}
	
	public ProxyManager getProxyManager() {
		if (proxyManager == null) {
			IPreferencesService preferencesService = Platform.getPreferencesService();
			IEclipsePreferences rootNode = Platform.getPreferencesService().getRootNode();
			Preferences preferences = rootNode.node(nodeName);
			proxyManager = new ProxySelectorManager(new DefaultProxyProvider(), preferencesService, preferences);
		}
		
		return proxyManager;
	}

	// Unmasks a text by XOR with a repeating five-value sequence
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 63;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
