package com.sonyericsson.cs.ma3.client.config;

/**
 * One message of a response: its type (1 a warning, 2 an error, as {@link Response#hasErrors()} reads it),
 * a code and the text.
 */
public class Callback {

    private final int type;
    private final int code;
    private final String message;

    public Callback(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
