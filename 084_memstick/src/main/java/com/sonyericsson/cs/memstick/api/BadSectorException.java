package com.sonyericsson.cs.memstick.api;

/**
 * Signals that a specified sector is bad.
 */
public class BadSectorException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a BadSectorException with the specified detail message.
	 * @param s The detail message
	 */
	public BadSectorException(String s) {
		super(s);
	}
}
