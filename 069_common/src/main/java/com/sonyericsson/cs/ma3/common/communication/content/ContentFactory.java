package com.sonyericsson.cs.ma3.common.communication.content;

import com.sonyericsson.cs.ma3.common.data.ng.ContentMode;
import com.sonyericsson.cs.ma3.common.data.ng.RequestContent;
import com.sonyericsson.cs.ma3.common.data.ng.SessionInfo;

/**
 * Creates the content of a service request that carries a value: the caller's credentials in standard mode, the
 * filter in filtered mode.
 */
public final class ContentFactory {

    private ContentFactory() {
    }

    public static RequestContent create(SessionInfo aSession, ContentMode aMode, String aValue) {
        return new RequestContent(aSession, aMode, aValue);
    }

    public static RequestContent create(ContentMode aMode, String aValue) {
        return new RequestContent(null, aMode, aValue);
    }
}
