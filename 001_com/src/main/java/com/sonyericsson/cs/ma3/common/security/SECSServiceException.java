package com.sonyericsson.cs.ma3.common.security;

/**
 * Signals an error of the signing service: its code, the message shown to the user and the
 * service's own message.
 */
public class SECSServiceException extends Exception
{
    private static final long serialVersionUID = 1L;

    public static int mode;

    private final int aSecsInternalCode;

    private final String aSecsInternalMessage;

    public SECSServiceException(int secsInternalCode, String translatedMessage, String secsInternalMessage,
            Throwable cause) {
        super(translatedMessage, cause);
        this.aSecsInternalCode = secsInternalCode;
        this.aSecsInternalMessage = secsInternalMessage;
    }

    public String getTranslatedMessage() {
        return getMessage();
    }

    public String getSecsInternalMessage() {
        return this.aSecsInternalMessage;
    }
}
