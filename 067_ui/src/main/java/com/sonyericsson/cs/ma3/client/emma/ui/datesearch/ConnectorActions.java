package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

/**
 * The date criteria of the service search: the created and the modified date ranges, each time 0 when not set.
 */
public class ConnectorActions {
    private final long createdFrom;
    private final long createdTo;
    private final long modifiedFrom;
    private final long modifiedTo;

    public ConnectorActions(long createdFrom, long createdTo, long modifiedFrom, long modifiedTo) {
        this.createdFrom = createdFrom;
        this.createdTo = createdTo;
        this.modifiedFrom = modifiedFrom;
        this.modifiedTo = modifiedTo;
    }

    public long getCreatedFrom() {
        return createdFrom;
    }

    public long getCreatedTo() {
        return createdTo;
    }

    public long getModifiedFrom() {
        return modifiedFrom;
    }

    public long getModifiedTo() {
        return modifiedTo;
    }
}
