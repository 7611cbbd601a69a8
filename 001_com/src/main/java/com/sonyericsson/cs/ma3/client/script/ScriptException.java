package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.exception.ClientException;

/**
 * Thrown when the parameters of a script row are not valid: a malformed pair, an unknown name, a value
 * that is empty, too long or not of the kind the row needs.
 */
public class ScriptException extends ClientException {

    private static final long serialVersionUID = 1L;

    /** The error code; -1 unless given. */
    private final int code;

    public ScriptException(String message) {
        this(message, -1);
    }

    public ScriptException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
