/*
 * Checked exception that ExceptionHelper.rethrow uses to hand back any IOException other than a
 * ChainedException, built through the Throwable constructor.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

import java.io.IOException;

public class IOWrapperException extends Exception
{
    private static final long serialVersionUID = 7075130739337409423L;

    public IOWrapperException(String message)
    {
        super(message);
    }

    public IOWrapperException(String message, IOException cause)
    {
        super(message, cause);
    }
    
    public IOWrapperException(Throwable throwable)
    {
        super(throwable);
    }
    
    /**
     * The cast requires an IOException or null cause; a cause of any other type raises
     * ClassCastException.
     */
    public IOException getIoCause()
    {
        return (IOException)getCause();
    }
}
