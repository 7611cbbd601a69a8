package com.sonyericsson.cs.ma.engine.common;

/**
 * Thrown when the script engine fails to run a command.
 */
public class EngineException extends Exception {

    private static final long serialVersionUID = 1L;

    public EngineException(String message) {
        super(message);
    }
}
