package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * A failure of the service client core that the windows show to the user; the code picks the message.
 */
public class ServiceClientException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int code;
	private FormattedMessage title;

	public ServiceClientException(int code) {
		this.code = code;
	}

	public ServiceClientException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public FormattedMessage getTitle() {
		return title;
	}
}
