/*
 * Returns one DataBookmark as the answer to a bookmark tree request; the reference is stored and
 * returned unchanged, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataBookmark;

public class GetBookmarkTreeResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private DataBookmark aBookmark;

    public GetBookmarkTreeResponse(DataBookmark aBookmark_p) {
        this.aBookmark = aBookmark_p;
    }

    public DataBookmark getBookmark() {
        return this.aBookmark;
    }
}
