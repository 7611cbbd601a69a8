package com.sonyericsson.cs.ma.cache.model;

/**
 * Concrete subclass of Reply that returns a long value.
 *
 */
public class LongReply extends Reply
{
	private long value;


	/**
	 * Constructs a LongReply with a given value.
	 * 
	 * @param value
	 *            The value of this object
	 * @param statues
	 *            The list of statues
	 */
	public LongReply(final long value, final Diagnostic[] statues)
	{
		super(statues);
		this.value = value;
	}


	/**
	 * @return The value of this object
	 */
	public long getValue()
	{
		return value;
	}
}
