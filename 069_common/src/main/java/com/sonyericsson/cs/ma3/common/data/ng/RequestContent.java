package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The content part of a service request URL: its mode, the requesting session (may be <code>null</code>) and the
 * mode's value (credentials or filter, may be <code>null</code>).
 */
public class RequestContent {

    private final SessionInfo aSession;
    private final ContentMode aMode;
    private final String aValue;

    public RequestContent(SessionInfo aSession, ContentMode aMode, String aValue) {
        this.aSession = aSession;
        this.aMode = aMode;
        this.aValue = aValue;
    }

    public RequestContent(SessionInfo aSession, ContentMode aMode) {
        this(aSession, aMode, null);
    }

    public RequestContent(ContentMode aMode) {
        this(null, aMode, null);
    }

    public SessionInfo getSession() {
        return aSession;
    }

    public ContentMode getMode() {
        return aMode;
    }

    public String getValue() {
        return aValue;
    }
}
