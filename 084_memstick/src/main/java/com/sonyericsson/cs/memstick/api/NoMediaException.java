package com.sonyericsson.cs.memstick.api;

/**
 * Signals that no media has been inserted into the Memstick drive.
 */
public class NoMediaException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a NoMediaException with the specified detail message.
	 * @param s The detail message
	 */
	public NoMediaException(String s) {
		super(s);
	}
}
