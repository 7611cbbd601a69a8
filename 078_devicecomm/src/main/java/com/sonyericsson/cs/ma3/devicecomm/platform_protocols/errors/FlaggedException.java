/*
 * Checked exception raised, wrapped in a ChainedException, when a TimeoutInputStream read runs
 * past its timeout.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

public class FlaggedException extends Exception
{
    private static final long serialVersionUID = 6989608114123321562L;

    /**
     * Static switch read by ExceptionHelper.rethrow and ModeFlags; the ModeFlags bit-mask
     * constructor inverts it while StatusException.counter is nonzero.
     */
    public static boolean debugMode;
    
    public FlaggedException(String message)
    {
        super(message);
    }
}
