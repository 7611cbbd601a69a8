package com.sonyericsson.cs.ma.fc.device.model;

import java.util.List;

/**
 * A group of detail values at one position of a detail.
 */
public class ItemsGroup {

    private final int positionId;

    private final int listOptions;

    private final List<DetailValue> values;

    public ItemsGroup(final int positionId, final int listOptions, final List<DetailValue> values) {
        this.positionId = positionId;
        this.listOptions = listOptions;
        this.values = values;
    }

    @Override
    public String toString() {
        return positionId + "/" + listOptions + values;
    }
}
