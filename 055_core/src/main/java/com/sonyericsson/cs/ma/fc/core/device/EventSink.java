/*
 * Receives events made of a level, an action name and a message text.
 */
package com.sonyericsson.cs.ma.fc.core.device;

public interface EventSink {

    void event(EventLevel type, String action, String message);

}
