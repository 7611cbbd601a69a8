package com.sonyericsson.cs.ma3.serviceclient.handlers.api;

/**
 * Where the service client's questions to the user are shown.
 */
public interface DialogSink {
}
