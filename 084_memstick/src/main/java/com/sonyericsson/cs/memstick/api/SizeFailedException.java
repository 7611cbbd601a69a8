package com.sonyericsson.cs.memstick.api;

/**
 * Signals that the size of the Memstick could not be read.
 * Nothing in this repository throws it (this bundle's writer throws its other exceptions); 081's
 * MemoryStickWriteHandler catches it to report its own message.
 */
public class SizeFailedException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a SizeFailedException with the specified detail message.
	 * @param s The detail message
	 */
	public SizeFailedException(String s) {
		super(s);
	}
}
