package com.sonyericsson.cs.ma.fc.device.model;

import java.util.List;

/**
 * The device information a device reports: a title, its items and its codes.
 */
public class Section {

    private final String title;

    private final List<Item> items;

    private final List<Code> codes;

    public Section(final String title, final List<Item> items, final List<Code> codes) {
        this.title = title;
        this.items = items;
        this.codes = codes;
    }

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<Code> getCodes() {
        return codes;
    }
}
