package com.sonyericsson.cs.common.config;

/**
 * This class represents an event code for use with Log statements.
 * Project specific event codes are stored in EventCodes.java.
 *
 */
public class EventCode {

    private final long value;
    
    public EventCode(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
    
}
