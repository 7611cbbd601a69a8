package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

public class MessageException extends Exception
{
    private static final long serialVersionUID = 8555185526715844133L;

    /**
     * Create error of this type with an explanatory message.
     * 
     * @param message Explanatory message.
     */
    public MessageException(String message)
    {
        super(message);
    }
}
