package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.expr.format.ValueWrapper;

/**
 * Subclass of {@link Reply response} that returns a list of entries.
 *
 */
public class EntriesReply extends Reply
{
	private ValueWrapper[] entries;


	/**
	 * Constructs an EntriesReply with the given statues and entries.
	 * 
	 * @param entries of entries being returned
	 * @param statues for the response.
	 */
	public EntriesReply(final ValueWrapper[] entries, final Diagnostic[] statues)
	{
		super(statues);
		this.entries = entries;
	}

	/**
	 * @return The value of the entries
	 */
	public ValueWrapper[] getEntries()
	{
		return this.entries;
	}

	/**
	 * Get stored entry at particular position.
	 * 
	 * @param index
	 *            denotes the index of stored entry
	 * @return particular stored entry
	 */
	public ValueWrapper getEntry(final int index)
	{
		if(this.entries != null && index>=0 && index < this.entries.length)
		{
			return this.entries[index];
		}

		return null;
	}

	/**
	 * Gets the count of the entries
	 * @return total number of stored entries
	 */
	public int getCount()
	{
		int count = 0;

		if(this.entries != null)
		{
			count =this.entries.length;
		}

		return count;
	}
}
