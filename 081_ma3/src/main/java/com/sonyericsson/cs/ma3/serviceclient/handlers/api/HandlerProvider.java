package com.sonyericsson.cs.ma3.serviceclient.handlers.api;

/**
 * Provides the handlers the service client hands its messages, dialogs and device executions to.
 */
public interface HandlerProvider {
}
