package com.sonyericsson.cs.ma.cache.model;

/**
 * A exception class which also includes an error code.
 */
public class CodedException extends Exception
{
	/** The version id */
	private static final long serialVersionUID = 1;

	private int code;

    public static boolean flipped;  
	
	/**
	 * Constructs a CodedException with the given message and code.
	 * 
	 * @param message
	 *            The message of the exception.
	 * @param code
	 *            The code of the exception.
	 */
	public CodedException(final String message, final int code)
	{
		super(message);
		this.code = code;
	}

    /**
     * @return The status version of the exception.
     */
    public Diagnostic toStatus()
    {
        return new Diagnostic(2, this.code, this.getMessage());
    }  
  
}
