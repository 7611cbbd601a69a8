package com.sonyericsson.cs.winmobile;

/**
 * Exception that can be thrown from the native code
 *
 */
@com.sonyericsson.cs.common.c.a
public class WinMobileException extends Exception {

    /**
     * Serializable ID.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Constructor for the exception.
     * @param strMessage the error message.
     */
    public WinMobileException(final String strMessage) {
        super(strMessage);
    }

}
