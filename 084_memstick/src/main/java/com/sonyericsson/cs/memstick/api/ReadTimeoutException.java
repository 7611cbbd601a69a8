package com.sonyericsson.cs.memstick.api;

/**
 * Signals that a Memstick read operation timed out.
 */
public class ReadTimeoutException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a ReadTimeoutException with the specified detail message.
	 * @param s The detail message
	 */
	public ReadTimeoutException(String s) {
		super(s);
	}
}
