package com.sonyericsson.cs.ma3.client.emma.ui.model;

/**
 * The presentation lines of a service's files together with the number that
 * goes with them (the total length of the files), as cached per service.
 */
public class TimedValues {

    private final String[] values;

    private final long timestamp;

    public TimedValues(final String[] values, final long timestamp) {
        this.values = values;
        this.timestamp = timestamp;
    }

    public String[] getValues() {
        return values;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
