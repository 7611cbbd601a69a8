package com.sonyericsson.cs.memstick.api;

/**
 * Signals that the Memstick is busy.
 */
public class DiskBusyException extends MemstickException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a DiskBusyException with the specified detail message.
	 * @param s The detail message
	 */
	public DiskBusyException(String s) {
		super(s);
	}
}
