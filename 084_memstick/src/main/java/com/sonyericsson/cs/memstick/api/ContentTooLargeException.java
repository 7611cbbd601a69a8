package com.sonyericsson.cs.memstick.api;

/**
 * Signals that the content to write is larger than the Memstick can hold.
 * 081's MemoryStickWriteHandler catches it to report its own message; nothing in this repository throws it
 * (this bundle's writer throws its other exceptions), so such a failure reports the handler's other-failure message.
 */
public class ContentTooLargeException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a ContentTooLargeException with the specified detail message.
	 * @param s The detail message
	 */
	public ContentTooLargeException(String s) {
		super(s);
	}
}
