package com.sonyericsson.cs.ma3.common.security;

/**
 * Thrown by the signing service's native library when a signature or server check fails: the service's
 * own error code and message.
 */
public class SECSSignatureException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int aSecsInternalCode;

    private final String aSecsInternalMessage;

    public SECSSignatureException(int secsInternalCode, String secsInternalMessage)
    {
        super(secsInternalMessage);
        this.aSecsInternalCode = secsInternalCode;
        this.aSecsInternalMessage = secsInternalMessage;
    }

    public int getSecsInternalCode()
    {
        return this.aSecsInternalCode;
    }

    public String getSecsInternalMessage()
    {
        return this.aSecsInternalMessage;
    }
}
