package com.sonyericsson.cs.ma.fc.device.io;

/**
 * Marks a channel that delivers its data in segments of at most its maximum buffer size, so that
 * a reader asks it for that many bytes at a time.
 */
public interface SegmentedReadChannel extends GenericCommunicationChannel {
}
