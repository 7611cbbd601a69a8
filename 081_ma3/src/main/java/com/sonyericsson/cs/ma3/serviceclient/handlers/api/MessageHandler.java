package com.sonyericsson.cs.ma3.serviceclient.handlers.api;

/**
 * What the service client tells of a running service (its states, messages and results):
 * the workbench hands one per connected device, or one for all.
 */
public interface MessageHandler {
}
