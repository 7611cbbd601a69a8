package com.sonyericsson.cs.ma.fc.core.device;

/**
 * Level of an event given to an {@link EventSink}.
 */
public enum EventLevel {

}
