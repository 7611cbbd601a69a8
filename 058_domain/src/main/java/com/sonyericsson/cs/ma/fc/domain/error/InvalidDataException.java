package com.sonyericsson.cs.ma.fc.domain.error;

/**
 * Invalid data involved.
 * 
 */
public class InvalidDataException extends DomainException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            Message
	 */
	public InvalidDataException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            Message
	 * @param cause
	 *            Cause
	 */
	public InvalidDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
