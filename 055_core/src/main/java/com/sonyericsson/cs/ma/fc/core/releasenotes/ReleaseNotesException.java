package com.sonyericsson.cs.ma.fc.core.releasenotes;

/**
 * Thrown when the release notes can't be had.
 */
public class ReleaseNotesException extends Exception {

    private static final long serialVersionUID = 1L;
}
