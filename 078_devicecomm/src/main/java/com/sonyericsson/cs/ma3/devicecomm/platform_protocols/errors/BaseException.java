/*
 * Base checked exception of this package, built either empty or with a detail message.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

public class BaseException extends Exception
{
    private static final long serialVersionUID = 4364822509905383237L;

    public BaseException()
    {
        super();
    }
    
    public BaseException(String message)
    {
        super(message);
    }
}
