/*
 * Defines tag names and Tag constants for client logging, adding indentation and execution id to
 * the stack trace name inherited from CommonTags.
 */
package com.sonyericsson.cs.logging.tag;

public class ClientTags extends CommonTags {
    public static final String TAG_NAME_INDENTATION = "indentation";
    public static final String TAG_NAME_EXECUTION_ID = "executionid";

    public static final Tag INDENTATION = new Tag(TAG_NAME_INDENTATION, true);
    public static final Tag EXECUTION_ID = new Tag(TAG_NAME_EXECUTION_ID);
}
