package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.annotations.Tagged;

/**
 * An exception that is thrown when the progress monitor's user has canceled
 * the current operation.
 */
@Tagged
public final class UserCanceledException extends RuntimeException
{
    /**
     * A serial version UID to satisfy serial contract.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A public flag that this class does not read itself.
     */
    public static boolean enabled;

    /**
     * Builds an exception with a text description of why the operation was canceled,
     * and could not be performed.
     *
     * @param description a textual description of the operation that was
     *   canceled.
     */
    public UserCanceledException(String description)
    {
        super(description);
    }

    /**
     * Builds an exception, without textual description.
     */
    public UserCanceledException()
    {
        super();
    }
}
