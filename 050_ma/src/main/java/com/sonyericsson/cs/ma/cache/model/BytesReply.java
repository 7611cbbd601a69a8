package com.sonyericsson.cs.ma.cache.model;

/**
 * Subclass of Reply that returns a byte array.
 *
 */
public class BytesReply extends Reply
{
	private byte[] value;

	/**
	 * Constructs a BytesReply with the given value and item list.
	 * 
	 * @param value
	 *            The value of the reply.
	 * @param item
	 *            The status items.
	 */
	public BytesReply(final byte[] value, final Diagnostic[] item)
	{
		super(item);
		this.value = value;
	}

	/**
	 * @return The value for the reply.
	 */
	public byte[] getValue()
	{
		return value;
	}
}
