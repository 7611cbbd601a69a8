package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.ContentType;

/**
 * A query that also names the form the answer is to come in (serialized or XML) and whether it is paged.
 */
public class ContentUrlQuery extends UrlQuery {

    private final ContentType aContentType;
    private final boolean aPaged;

    public ContentUrlQuery(UrlFormat aFormat, Filter aFilter, ContentType aContentType, boolean aPaged) {
        super(aFormat, aFilter);
        this.aContentType = aContentType;
        this.aPaged = aPaged;
    }

    @Override
    public String toUrl() {
        String url = super.toUrl();
        return url + (url.indexOf('?') < 0 ? '?' : '&') + "content=" + aContentType.name().toLowerCase()
            + (aPaged ? "&paged=true" : "");
    }
}
