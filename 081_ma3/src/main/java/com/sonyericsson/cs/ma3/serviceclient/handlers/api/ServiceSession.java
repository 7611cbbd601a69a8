package com.sonyericsson.cs.ma3.serviceclient.handlers.api;

/**
 * The user side of a session with the server: what the service client asks the user for.
 */
public interface ServiceSession extends DialogSink {
}
