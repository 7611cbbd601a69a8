package com.sonyericsson.cs.ma3.common.communication.util;

import com.sonyericsson.cs.ma3.common.data.ng.Filter;
import com.sonyericsson.cs.ma3.common.data.ng.FilterType;

/**
 * Helpers that build the filters and filter parameters of query URLs.
 */
public final class FilterUtils {

    private FilterUtils() {
    }

    public static Filter createFilter(FilterType aType, String aValue) {
        return new Filter(aType, aValue);
    }

    /**
     * @return the identifier as a filter value
     */
    public static String formatId(long aId) {
        return Long.toString(aId);
    }

    /**
     * @return the parameter of a filter expression that selects the key's value
     */
    public static String createParameter(String aKey, String aValue) {
        return aKey + "=" + aValue;
    }
}
