/*
 * Checked protocol failure carrying a message; errorCount is a shared static counter that this
 * class never changes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit;

public class ProtocolException2 extends Exception {
	private static final long serialVersionUID = 1L;
	public static int errorCount = 0;

	public ProtocolException2(final String message) {
		super(message);
	}
}
