package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

/**
 * Exception that carries a numeric code.
 * 
 * Hint: {@link #INVALID}/-1 means that no code was given.
 */
public class CodedException extends Exception
{
    private static final long serialVersionUID = 8423439422595959135L;
    
    public static final int NO_ERROR = 0;
    public static final int INVALID = -1;
    public static final int ABNORMAL_CLOSURE = 1006;
    public static final int NO_STATUS = 1005;

    private int code;
    
    public CodedException(String message, int code)
    {
        super(message);
        this.code = code;
    }
    
    public CodedException(String message)
    {
        this(message, INVALID);
    }
    
    public int getCode()
    {
        return code;
    }
}
