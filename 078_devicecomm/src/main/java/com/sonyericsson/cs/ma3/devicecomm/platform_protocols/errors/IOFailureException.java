/*
 * Checked exception that wraps an IOException; ExceptionHelper.throwAsIOFailureException builds it
 * through the Throwable constructor.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

import java.io.IOException;

public class IOFailureException extends Exception
{
    private static final long serialVersionUID = 7075130739337409423L;

    public IOFailureException(String message)
    {
        super(message);
    }

    public IOFailureException(String message, IOException cause)
    {
        super(message, cause);
    }
    
    public IOFailureException(Throwable throwable)
    {
        super(throwable);
    }
    
    /**
     * The cast holds only when the cause is an IOException or null; a cause of any other type
     * throws ClassCastException.
     */
    public IOException getIoCause()
    {
        return (IOException)getCause();
    }
}
