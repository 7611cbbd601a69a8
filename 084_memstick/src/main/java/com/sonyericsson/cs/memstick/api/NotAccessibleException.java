package com.sonyericsson.cs.memstick.api;

/**
 * Signals that the Memstick drive could not be accessed.
 * Nothing in this repository throws it (this bundle's writer throws its other exceptions); 081's
 * MemoryStickWriteHandler catches it to report its own message.
 */
public class NotAccessibleException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a NotAccessibleException with the specified detail message.
	 * @param s The detail message
	 */
	public NotAccessibleException(String s) {
		super(s);
	}
}
