package com.sonyericsson.cs.ma.fc.device.io;

/**
 * Marks a channel that runs over a serial port, where bytes of a failed exchange can still be on
 * the line and are drained before the next one.
 */
public interface SerialCommunicationChannel extends GenericCommunicationChannel {
}
