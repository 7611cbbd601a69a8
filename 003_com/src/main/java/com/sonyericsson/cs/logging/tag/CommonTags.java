/*
 * Holds the stack trace tag name constant, which ClientTags inherits.
 */
package com.sonyericsson.cs.logging.tag;

public class CommonTags {

    public static final String TAG_NAME_STACKTRACE = "stacktrace";
}
