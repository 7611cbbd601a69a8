package com.sonyericsson.cs.ma3.parser;

import java.text.ParseException;

/**
 * Parse exception. Contains error offset and message.
 */
public class TokenParseException extends ParseException {
    private static final long serialVersionUID = 1L;

    private String input;

    /**
     * Creates new exception.
     *
     * @param message exception message
     * @param offset string offset
     * @param input input which caused the exception
     */
    public TokenParseException(String message, int offset, String input) {
        super(message, offset);
        this.input = input;
    }

    /**
     * Get the input which caused the exception.
     *
     * @return the input causing the exception
     */
    public String getInput() {
        return input;
    }
}
