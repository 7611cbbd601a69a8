package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

/**
 * The result of checking one from/to date range of the service search.
 */
public enum DateRangeResult {
    VALID, FROM_DATE_IN_FUTURE, TO_DATE_BEFORE_FROM_DATE
}
