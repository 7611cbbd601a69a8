package com.sonyericsson.cs.common.session.core;

/**
 * Thrown when a session can not be controlled as asked.
 */
public class ControlException extends Exception {
    private static final long serialVersionUID = 1L;
}
