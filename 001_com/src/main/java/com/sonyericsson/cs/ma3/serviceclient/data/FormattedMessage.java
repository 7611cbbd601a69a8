/*
 * Holds a message text with optional arguments, optional detail text and a kind code, all read
 * back through getters. The public constructors set text and arguments, leaving kind at
 * TYPE_DETAIL and detail null. The static factories go through the private constructor to set a
 * kind plus either detail or arguments, passing null for the other.
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

public class FormattedMessage {
	public static final int TYPE_DETAIL = 0;

	public static final int TYPE_WARNING = 1;

	public static final int TYPE_ERROR = 2;

	public static final int TYPE_PLAIN = 3;

	public static final int TYPE_INFO = 4;

	public static final int TYPE_VERBOSE = 5;

	/**
	 * Shared counter that ClientInfo's constructor increments while Log.debugMode is on; nothing
	 * here resets it.
	 */
	public static int flag;
	
	/**
	 * This is the only path that sets detail or a kind other than TYPE_DETAIL: the field
	 * initializer for kind runs first, and then this body overrides it.
	 */
	private FormattedMessage(String message, Object[] aArgs, String detail,
			int level) {
		this.message = message;
		this.args = aArgs;
		this.detail = detail;
		this.kind = level;
	}

	public FormattedMessage(String message) {
		this.message = message;
		args = new Object[0];
	}

	public FormattedMessage(String message, Object arg0) {
		this.message = message;
		args = new Object[1];
		args[0] = arg0;
	}

	public FormattedMessage(String message, Object arg0, Object arg1) {
		this.message = message;
		args = new Object[2];
		args[0] = arg0;
		args[1] = arg1;
	}

	public FormattedMessage(String message, Object[] aArgs) {
		this.message = message;
		args = aArgs;
	}

	public static FormattedMessage withDetail(String aMessage, String aDetail) {
		return new FormattedMessage(aMessage, null, aDetail, 4);
	}

	public static FormattedMessage detailOnly(String aDetail) {
		// The given text is stored as the message, and detail stays null.
		return withDetail(aDetail, (String) null);
	}

	public static FormattedMessage warningWithArgs(String aMessage, Object[] aArgs) {
		return new FormattedMessage(aMessage, aArgs, null, 1);
	}

	public static FormattedMessage warningOnly(String aMessage) {
		return warningWithArgs(aMessage, null);
	}

	public static FormattedMessage errorWithArgs(String aMessage, Object[] aArgs) {
		return new FormattedMessage(aMessage, aArgs, null, 2);
	}

	public static FormattedMessage errorOnly(String aMessage) {
		return errorWithArgs(aMessage, null);
	}

	public static FormattedMessage infoWithArgs(String aMessage, Object[] aArgs) {
		return new FormattedMessage(aMessage, aArgs, null, 3);
	}

	public static FormattedMessage infoOnly(String aMessage) {
		return infoWithArgs(aMessage, null);
	}

	public static FormattedMessage plainWithArgs(String aMessage, Object[] aArgs) {
		return new FormattedMessage(aMessage, aArgs, null, 0);
	}

	public static FormattedMessage plainOnly(String aMessage) {
		return plainWithArgs(aMessage, null);
	}

	public static FormattedMessage verboseWithArgs(String aMessage, Object[] aArgs) {
		return new FormattedMessage(aMessage, aArgs, null, 5);
	}
	
	public static FormattedMessage verboseOnly(String aMessage) {
		return verboseWithArgs(aMessage, null);
	}

	public String getMessage() {
		return message;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * Messages built by the factories that take no argument array return null here, while the
	 * public constructors give a non-null array unless null is passed in.
	 */
	public Object[] getArgs() {
		return args;
	}

	public int getKind() {
		return kind;
	}
	

	private String message;

	private String detail;

	private Object[] args;

	private int kind = TYPE_DETAIL;
	
}
