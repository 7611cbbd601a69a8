package com.sonyericsson.cs.ma.fc.device.model;

import java.util.List;

/**
 * A detail of a device information item: its level, its value and its groups of values.
 */
public class Detail {

    private final int level;

    private final DetailValue value;

    private final List<ItemsGroup> groups;

    private final boolean advanced;

    public Detail(final int level, final DetailValue value, final List<ItemsGroup> groups, final boolean advanced) {
        this.level = level;
        this.value = value;
        this.groups = groups;
        this.advanced = advanced;
    }

    @Override
    public String toString() {
        return level + ":" + value + (groups == null ? "" : groups.toString()) + (advanced ? "*" : "");
    }
}
