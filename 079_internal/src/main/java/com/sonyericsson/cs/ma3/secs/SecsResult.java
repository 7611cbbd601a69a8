package com.sonyericsson.cs.ma3.secs;

/**
 * The security API that {@link SecsService#getSecsApi()} hands out: it opens sessions.
 */
public interface SecsResult {

    /**
     * @return a new security session
     * @throws SecsException
     *             if no session could be opened
     */
    SecsSession createSession() throws SecsException;
}
