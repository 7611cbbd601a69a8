/*
 * Checked exception that objectifiers throw when reading an object from a stream fails, optionally
 * keeping the cause.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

public class ObjectifierException extends Exception {
	private static final long serialVersionUID = 1L;

	public ObjectifierException(String message) {
		super(message);
	}
	
	public ObjectifierException(String message, Throwable cause) {
		super(message, cause);
	}
}
