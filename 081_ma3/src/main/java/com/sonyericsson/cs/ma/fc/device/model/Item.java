package com.sonyericsson.cs.ma.fc.device.model;

import java.util.List;

/**
 * An item of the device information: a title, a subtitle and its details.
 */
public class Item {

    private final String title;

    private final String subTitle;

    private final boolean advanced;

    private final List<Detail> details;

    public Item(final String title, final String subTitle, final boolean advanced, final List<Detail> details) {
        this.title = title;
        this.subTitle = subTitle;
        this.advanced = advanced;
        this.details = details;
    }

    @Override
    public String toString() {
        return title + " (" + subTitle + (advanced ? ", advanced" : "") + ") " + details;
    }
}
