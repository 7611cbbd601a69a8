package com.sonyericsson.cs.memstick.api;

/**
 * Signals that the content could not be scaled for the Memstick.
 * Nothing in this repository throws it (this bundle's writer throws its other exceptions); 081's
 * MemoryStickWriteHandler catches it to report its own message.
 */
public class ScaleFailedException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a ScaleFailedException with the specified detail message.
	 * @param s The detail message
	 */
	public ScaleFailedException(String s) {
		super(s);
	}
}
