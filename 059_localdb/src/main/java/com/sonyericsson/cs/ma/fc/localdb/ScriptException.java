package com.sonyericsson.cs.ma.fc.localdb;

/**
 * Thrown when a stored script cannot be loaded, for example when a sub-script it refers to is
 * missing. The message is the id of the script.
 */
public class ScriptException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScriptException(final String scriptId) {
        super(scriptId);
    }
}
