package com.sonyericsson.cs.ma.cache.model;

/**
 * Concrete subclass of Reply that returns a long value.
 *
 */
public class CountReply extends Reply
{
	private long value;


	/**
	 * Constructs a CountReply with given count value
	 * @param value the count value
	 * @param statues for the same
	 */
	public CountReply(final long value, final Diagnostic[] statues)
	{
		super(statues);
		this.value = value;
	}


	/**
	 * @return The count of the value
	 */
	public long getValue()
	{
		return value;
	}
}
