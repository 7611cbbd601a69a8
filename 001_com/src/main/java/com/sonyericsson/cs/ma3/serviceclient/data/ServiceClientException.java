package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * A failure of the service client core that the windows show to the user; the code picks the message.
 * A failure with its own title and text has code 9 (shown with that title and text).
 */
public class ServiceClientException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int code;
	private final FormattedMessage title;

	public ServiceClientException(int code) {
		this.code = code;
		this.title = null;
	}

	public ServiceClientException(int code, String message) {
		super(message);
		this.code = code;
		this.title = null;
	}

	public ServiceClientException(String title, String message, Throwable cause) {
		super(message, cause);
		this.code = 9;
		this.title = FormattedMessage.verboseOnly(title);
	}

	public int getCode() {
		return code;
	}

	public FormattedMessage getTitle() {
		return title;
	}
}
