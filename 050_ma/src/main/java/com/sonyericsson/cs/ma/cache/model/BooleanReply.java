package com.sonyericsson.cs.ma.cache.model;

/**
 * Concrete subclass of Reply that returns a boolean value.
 *
 */
public class BooleanReply extends Reply
{
	private boolean value;


	/**
	 * Constructs a BooleanReply with the given value.
	 * 
	 * @param value
	 *            The value of the response.
	 * @param statues
	 *            The list of statues
	 */
	public BooleanReply(final boolean value, final Diagnostic[] statues)
	{
		super(statues);
		this.value = value;
	}

	/**
	 * @return The value of the fetched value
	 */
	public boolean getValue()
	{
		return value;
	}
}
