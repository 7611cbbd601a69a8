package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The name and version of the session that makes a service request.
 */
public class SessionInfo {

    private final String aSession;

    /**
     * @param aSession
     *            the session's name and version
     */
    public SessionInfo(String aSession) {
        this.aSession = aSession;
    }

    public String getSession() {
        return aSession;
    }
}
