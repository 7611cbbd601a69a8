/*
 * Connection tied to no physical device: its URL and host are both strings[1], its location is a
 * VidPidKey built from two zeros, its protocol is strings[0] and its type is CODE_DEBUG. All I/O
 * comes from DefaultDeviceConnection, so writes report false and reads return null or 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

public class LocalDeviceConnection extends DefaultDeviceConnection {

	private static final String[] strings;

	public LocalDeviceConnection() {
		super(strings[1], new VidPidKey(CODE_INFO, CODE_INFO));
	}

	@Override
	public String getProtocol() {
		// CODE_INFO is 0, so this returns the first entry of the table.
		return strings[CODE_INFO];
	}

	@Override
	public int getType() {
		return CODE_DEBUG;
	}

	@Override
	public String getHost() {
		return strings[1];
	}

	// Strings are stored XOR-masked and unmasked at class load
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 9;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		strings = new String[2];
		strings[0] = decrypt("");
		strings[1] = decrypt("");
	}
	
}
