package com.sonyericsson.cs.mtp.api;

/**
 * Receives the events of an MTP device registered through {@link b#registerForEvents(int, EventCallback)}.
 */
public interface EventCallback {
}
