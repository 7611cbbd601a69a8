package com.sonyericsson.cs.memstick.api;

/**
 * Signals that the image to write is of a kind the Memstick writer does not support.
 * Nothing in this repository throws it (this bundle's writer throws its other exceptions); 081's
 * MemoryStickWriteHandler catches it to report its own message.
 */
public class ImageNotSupportedException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a ImageNotSupportedException with the specified detail message.
	 * @param s The detail message
	 */
	public ImageNotSupportedException(String s) {
		super(s);
	}
}
