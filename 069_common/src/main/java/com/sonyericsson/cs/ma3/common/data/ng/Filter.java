package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A filter of a query URL: what it selects by and the value.
 */
public class Filter {

    private final FilterType aType;
    private final String aValue;

    public Filter(FilterType aType, String aValue) {
        this.aType = aType;
        this.aValue = aValue;
    }

    public FilterType getType() {
        return aType;
    }

    public String getValue() {
        return aValue;
    }
}
