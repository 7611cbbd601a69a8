/*
 * Accepts log messages as single strings; the implementation decides what happens to them.
 */
package com.sonyericsson.cs.ma.fc.core.device;

public interface LogSink {

    void log(String message);

}
