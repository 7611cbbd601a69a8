package com.sonyericsson.cs.memstick.api;

/**
 * Signals that the Memstick is write protected.
 */
public class WriteProtectedException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a WriteProtectedException with the specified detail message.
	 * @param s The detail message
	 */
	public WriteProtectedException(String s) {
		super(s);
	}
}
