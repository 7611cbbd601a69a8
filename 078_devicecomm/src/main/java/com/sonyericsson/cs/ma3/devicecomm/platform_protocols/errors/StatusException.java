/*
 * Checked exception built from a message or by wrapping a MessageException, as
 * ExceptionHelper.throwAsStatusException does.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

public class StatusException extends Exception
{
    private static final long serialVersionUID = -9067566669751613995L;

    /**
     * Incremented by ModeFlags.toString while FlaggedException.debugMode is set; a nonzero value
     * makes the ModeFlags bit-mask constructor invert debugMode.
     */
    public static int counter;

    public static int mode;

    public StatusException(String message)
    {
        super(message);
    }
    
    public StatusException(MessageException messageException)
    {
        super(messageException);
    }
}
