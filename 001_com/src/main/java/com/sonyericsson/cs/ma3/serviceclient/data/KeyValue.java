/*
 * Immutable string pair whose toString builds strings[0] + key + strings[1] + value; a null key or
 * value appears as "null".
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * An immutable key-value pair.
 */
public class KeyValue {
	public final String key;
	public final String value;

	public KeyValue(final String key, final String value) {
		this.key = key;
		this.value = value;
	}

	private static final String strings[] ;
	static {
		// Both entries are built once at class load by XORing each character with a key picked by
		// its position modulo 5.
		strings = new String[2];
		for (int j = 0; j < strings.length; j++) {
			String s = "";
			int i=0;
			char[] x;
			for (x = s.toCharArray(), i = 0; i < x.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 0x57;
					break;
				case 1:
					key = 0x29;
					break;
				case 2:
					key = 0x5f;
					break;
				case 3:
					key = 0xb;
					break;
				default:
					key = 0x6e;
					break;
				}
				x[i] = (char) (x[i] ^ key);
			}
			strings[j] = new String(x).intern();
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[0]).append(key).append(strings[1]).append(value);
		return sb.toString();
	}
}
