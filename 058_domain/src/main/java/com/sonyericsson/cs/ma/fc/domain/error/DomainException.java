package com.sonyericsson.cs.ma.fc.domain.error;

/**
 * Generic checked domain exception.
 * 
 */
public class DomainException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            Message
	 * @param cause
	 *            Cause
	 */
	public DomainException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 *            Message
	 */
	public DomainException(String message) {
		super(message);
	}

}
