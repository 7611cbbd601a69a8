package com.sonyericsson.cs.ma.fc.domain.error;

/**
 * Conflict error.
 * 
 */
public class ConflictException extends DomainException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            Message
	 */
	public ConflictException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            Message
	 * @param cause
	 *            Cause
	 */
	public ConflictException(String message, Throwable cause) {
		super(message, cause);
	}
}
