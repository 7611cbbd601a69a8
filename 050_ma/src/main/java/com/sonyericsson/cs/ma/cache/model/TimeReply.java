package com.sonyericsson.cs.ma.cache.model;

/**
 * Subclass of Reply that returns a long value.
 *
 */
public class TimeReply extends Reply
{
	private long value;


	/**
	 * Constructs a TimeReply with the given value.
	 * 
	 */
	public TimeReply(final long value, final Diagnostic[] statues)
	{
		super(statues);
		this.value = value;
	}


	/**
	 * @return The value of the time
	 */
	public long getValue()
	{
		return value;
	}
}
