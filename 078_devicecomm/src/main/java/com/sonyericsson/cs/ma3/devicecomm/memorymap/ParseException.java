package com.sonyericsson.cs.ma3.devicecomm.memorymap;

/** Thrown when the memory map text cannot be parsed. */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public ParseException(final String message) {
        super(message);
    }
}
