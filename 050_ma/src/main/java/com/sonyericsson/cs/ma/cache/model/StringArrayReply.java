package com.sonyericsson.cs.ma.cache.model;

/**
 * Concrete subclass of Reply that returns an array of String.
 *
 */
public class StringArrayReply extends Reply
{
	private String[] value;

	/**
	 *
	 * @param value of string array being returned
	 * @param statues set of statues with which array of strings must be returned
	 */
	public StringArrayReply(final String[] value, final Diagnostic[] statues)
	{
		super(statues);
		this.value = value;
	}

	/**
	 * Gets the string array value of the reply
	 */
	public String[] getValue()
	{
		return value;
	}
}
