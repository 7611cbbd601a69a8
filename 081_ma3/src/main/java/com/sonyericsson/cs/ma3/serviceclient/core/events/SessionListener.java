package com.sonyericsson.cs.ma3.serviceclient.core.events;

/**
 * Told when the client's session with the server changes.
 */
public interface SessionListener {

    void onSessionUpdate(SessionUpdate update);
}
