package com.sonyericsson.cs.ma3.client.config;

/**
 * Thrown when a value or an expression of a script can not be parsed; carries the error as a response message.
 */
public class ParseException2 extends Exception {
    private static final long serialVersionUID = 1L;

    /** Opaque flag read by the result factories. */
    public static int debugLevel;

    /** Opaque flag read by the typed values of the configuration tree. */
    public static int TABLE_PRIMARY;

    /** Type of the messages that {@link Response#hasErrors()} counts as errors. */
    private static final int ERROR = 2;

    private final int code;

    public ParseException2(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * @return the error as a response message
     */
    public Callback getCallback() {
        return new Callback(ERROR, code, getMessage());
    }
}
