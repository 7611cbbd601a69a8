package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * What a filter of a query URL selects by.
 */
public enum FilterType {
    CATEGORY, ID, SEARCH, MODIFICATION, QUERY;
}
