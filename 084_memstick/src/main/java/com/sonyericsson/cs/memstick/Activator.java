/*
 * Bundle activator that loads a native library when the bundle starts. The library name and
 * failure message are held in a static string table. A failed load becomes a MemstickException
 * carrying the second table entry. Stopping the bundle does nothing.
 */
package com.sonyericsson.cs.memstick;

import com.sonyericsson.cs.generic.annotation.DoNotObfuscate;
import com.sonyericsson.cs.memstick.api.MemstickException;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The Activator class controls the plug-in life cycle.
 */
@DoNotObfuscate
public class Activator implements BundleActivator {
	public static int startCount = 0;
	// Stored encoded, decoded once at class load.
	private static final String[] messages = new String[] { decode(""),
			decode("") };

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5, so index 7 uses the
	 * third key, then interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		try {
			System.loadLibrary(messages[0]);
		} catch (UnsatisfiedLinkError e) {
			// The linkage Error is rethrown as a checked MemstickException, so start fails with an
			// IOException subtype rather than an Error.
			throw new MemstickException(messages[1]);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// do nothing
	}
}
