package com.sonyericsson.cs.ma.domain.ta;

/**
 * TA Format file exceptions.
 */

public class TAFormatException extends Exception {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    public TAFormatException() {
    }

}
