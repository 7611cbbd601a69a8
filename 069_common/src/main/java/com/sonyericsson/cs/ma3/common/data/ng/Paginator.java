package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A query URL that asks for its result in pages: the number of items a page holds (as set in the preferences) and
 * the number of pages.
 */
public class Paginator implements UrlFormat {

    private final String aPageLimit;
    private final int aPageCount;
    private final UrlFormat aFormat = new DefaultUrlFormat(1);

    public Paginator(String aPageLimit, int aPageCount) {
        this.aPageLimit = aPageLimit;
        this.aPageCount = aPageCount;
    }

    @Override
    public String format(Filter aFilter) {
        return aFormat.format(aFilter) + "?limit=" + aPageLimit.trim() + "&pages=" + aPageCount;
    }
}
