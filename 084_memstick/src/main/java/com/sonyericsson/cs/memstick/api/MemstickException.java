package com.sonyericsson.cs.memstick.api;

import java.io.IOException;

/**
 * Signals that a Memstick exception has occurred.
 */
public class MemstickException extends IOException {
	public static final long serialVersionUID = 1L;
	public static boolean flag = false;

	/**
	 * Constructs a MemstickException with the specified detail message.
	 * @param msg The detail message
	 */
	public MemstickException(String msg) {
		super(msg);
	}
}
