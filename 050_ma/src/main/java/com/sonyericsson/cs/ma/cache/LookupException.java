package com.sonyericsson.cs.ma.cache;

/**
 * An exception carrying a message.
 * 
 */
public class LookupException extends Exception
{
	/** The version id */
	private static final long serialVersionUID = 1;

	/**
	 * Constructs a LookupException with the given message
	 */
	public LookupException(final String message)
	{
		super(message);
	}

}
