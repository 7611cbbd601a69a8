package com.sonyericsson.cs.ma.cache.model;

/**
 * Concrete subclass of Reply that returns a String value.
 *
 */
public class StringReply extends Reply
{
	private String value;

	/**
	 *
	 * @param value string value being returned
	 * @param statues set of statues with which string value need to be returned
	 */
	public StringReply(final String value, final Diagnostic[] statues)
	{
		super(statues);
		this.value = value;
	}

	/**
	 * @return string value of the reply
	 */
	public String getValue()
	{
		return value;
	}
}
