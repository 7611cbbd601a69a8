package com.sonyericsson.cs.memstick.api;

import java.io.IOException;

/**
 * Used to signal Memstick communication failure.
 */
public class MemstickIOException extends IOException {
	private static final long serialVersionUID = -6716766175967870342L;
	public static boolean verbose = false;

	/**
	 * Constructs a MemstickIOException with the specified detail message.
	 * @param s The detail message
	 */
	public MemstickIOException(String s) {
		super(s);
	}

}
