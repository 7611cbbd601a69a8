/*
 * Sets a Flash player variable, reads it back and repeats until the player reports the expected
 * value, ignoring case, or the retries run out. FlashContainer.downloadFile starts one thread per
 * requested key, with the property value as the expected value. The player and the logger are
 * reached through FlashContainer's static accessors. Mismatches are logged as debug messages built
 * from the strings this class fills once when it loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.banner;

import com.sonyericsson.cs.common.config.Log;

/**
 * Thread that passes a value to the Flash player and polls it back
 * until the player reports the same value.
 */
final class DownloadThread extends Thread {
	private static final String[] strings;
	final FlashContainer container;
	final String key;
	final String expectedValue;
	
	static {
		// Builds four strings, each by XOR masks on a five-position cycle, for use as log message
		// parts.
		String[] s = new String[4];
		int stringId = -1;
		String str = "";
		while (true) {
			char[] chars = str.toCharArray();
			for (int index = 0; index < chars.length; ++index) {
				switch (index % 5) {
					case 0:
						chars[index] ^= 0x34;
						break;
					case 1:
						chars[index] ^= 0x49;
						break;
					case 2:
						chars[index] ^= 0x49;
						break;
					case 3:
						chars[index] ^= 0x13;
						break;
					default:
						chars[index] ^= 0x3A;
						break;
				}
			}
			String string = new String(chars).intern();
			switch (stringId) {
				case 0:
					s[1] = string;
					stringId = 1;
					str = "";
					continue;
					
				case 1:
					s[2] = string;
					stringId = 2;
					str = "";
					continue;
					
				case 2:
					s[3] = string;
					break;
					
				default:
					s[0] = string;
					stringId = 0;
					str = "";
					continue;
			}
			break;
		}
		strings = s;
	}
	
	/**
	 * @param f Parent
	 * @param key Variable name
	 * @param expectedValue Value to pass
	 */
	DownloadThread(final FlashContainer f, final String key, final String expectedValue) {
		this.container = f;
		this.key = key;
		this.expectedValue = expectedValue;
	}
	
	/**
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// The shared state is read once, so a change during polling, including the increment
		// below, does not affect this run.
		final int state = CachedPanel.state;
		int errCount = 0;
		while (true) {
			FlashContainer.getPlayer(this.container).b(this.key, this.expectedValue);
			String value = FlashContainer.getPlayer(this.container).e(this.key);
			
			// With state zero, a null or mismatching answer is logged along with the key and the
			// expected value.
			if (value == null || state == 0 && !value.equalsIgnoreCase(this.expectedValue)) {
				FlashContainer.getLog().logDebug(
						DownloadThread.strings[3] +
						this.key +
						DownloadThread.strings[2] +
						this.expectedValue +
						DownloadThread.strings[1] +
						value);
			}
			
			if (state != 0) {
				// With a non-zero state the answer is only compared and polling goes on
				value.equalsIgnoreCase(this.expectedValue);
				continue;
			}
			if (value != null && value.equalsIgnoreCase(this.expectedValue)) {
				break;
			}
			// The count is tested before it is incremented, so polling stops after the fourth
			// failed read: the counts 0, 1 and 2 continue, and 3 breaks.
			if (errCount++ >= 3) {
				break;
			}
		}
		
		FlashContainer.getLog().logError(DownloadThread.strings[0] + this.key + DownloadThread.strings[2] + this.expectedValue);
		// The shared state is raised only in debug mode, which changes every check of it in this
		// package.
		if (Log.debugMode) {
			CachedPanel.state = state + 1;
		}
	}
}
