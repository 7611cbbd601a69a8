package com.sonyericsson.cs.logging;

/**
 * Contains error codes to be used in logs. The reason to have this is to
 * correlate log entries to the specific states the application can get into,
 * that should require human intervention.
 */
public interface ErrorCode {

}
