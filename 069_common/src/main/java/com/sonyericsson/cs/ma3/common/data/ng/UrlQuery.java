package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A query of the server by a filter, laid out by a URL format.
 */
public class UrlQuery {

    private final UrlFormat aFormat;
    private final Filter aFilter;

    public UrlQuery(UrlFormat aFormat, Filter aFilter) {
        this.aFormat = aFormat;
        this.aFilter = aFilter;
    }

    /**
     * @return the server-relative URL of the query
     */
    public String toUrl() {
        return aFormat.format(aFilter);
    }
}
