package com.sonyericsson.cs.generic.errors;

/**
 * A RuntimeException that wraps a checked Exception, keeping it as the cause.
 */
public class WrappedRuntimeException extends RuntimeException
{
	/**
	 * A serial version number to satisfy serializable contract.
	 */
    private static final long serialVersionUID = 1L;

    /**
     * A public flag that this class does not read itself.
     */
    public static boolean enabled;

    /**
	 * Constructor for an instance of this class.
	 *
	 * @param wrappedException the exception being wrapped.
	 */
	public WrappedRuntimeException(Exception wrappedException)
	{
		super(wrappedException);
	}
}
