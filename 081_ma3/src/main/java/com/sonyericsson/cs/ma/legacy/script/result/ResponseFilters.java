package com.sonyericsson.cs.ma.legacy.script.result;

/**
 * The response filters a legacy data row hands to the script session with its command. The filter's text is
 * not in the code; like the other hidden strings it stays blank.
 */
public final class ResponseFilters {

    /** The filter of a plain response (hidden). */
    public static final String DEFAULT = "";

    private ResponseFilters() {
    }
}
