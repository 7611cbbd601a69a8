package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * Lays out the server-relative URL of a query for a filter.
 */
public interface UrlFormat {

    /**
     * @param aFilter
     *            the filter
     * @return the URL of the query
     */
    String format(Filter aFilter);
}
