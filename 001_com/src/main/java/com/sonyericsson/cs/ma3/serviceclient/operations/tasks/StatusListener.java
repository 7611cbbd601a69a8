package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

/**
 * Receives the status of a transfer that a progress worker thread reports every few seconds: the current message and
 * the percentage done (-1 when no percentage applies).
 */
public interface StatusListener {

    void reportStatus(String message, int percent);
}
