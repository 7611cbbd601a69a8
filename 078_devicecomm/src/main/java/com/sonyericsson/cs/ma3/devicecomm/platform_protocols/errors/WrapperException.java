/*
 * Checked exception holding a message or a wrapped cause; ExceptionHelper.throwAsWrapperException
 * wraps a MessageException in it.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

public class WrapperException extends Exception
{
    private static final long serialVersionUID = 5222049180849576079L;

    public WrapperException(String message)
    {
        super(message);
    }
    
    public WrapperException(Throwable throwable)
    {
        super(throwable);
    }
}
