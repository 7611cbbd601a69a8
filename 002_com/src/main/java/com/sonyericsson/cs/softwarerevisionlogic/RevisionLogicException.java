package com.sonyericsson.cs.softwarerevisionlogic;

/**
 * Thrown when two software revisions cannot be compared.
 */
public class RevisionLogicException extends Exception {

    private static final long serialVersionUID = 1L;

    public RevisionLogicException(final String message) {
        super(message);
    }
}
