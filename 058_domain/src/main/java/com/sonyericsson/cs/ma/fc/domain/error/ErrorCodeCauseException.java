package com.sonyericsson.cs.ma.fc.domain.error;

/**
 * Checked exception tied to an error code and a cause.
 * 
 */
public class ErrorCodeCauseException extends ErrorCodeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            Message
	 * @param errorCode
	 *            Error code
	 * @param cause
	 *            Cause
	 */
	public ErrorCodeCauseException(String message, int errorCode, Throwable cause) {
		super(message, cause, errorCode);
	}
}
