package com.sonyericsson.cs.ma3.logging.tags;

import com.sonyericsson.cs.common.config.TagSet;

/**
 * The log tag that marks a log statement with the state of the object that logs it (e.g. a script runner's state).
 */
public final class StateTag {

    public static final String TAG_NAME_STATE = "state";

    private static final TagSet TAGS = new TagSet(TAG_NAME_STATE, true);

    private StateTag() {
    }

    /**
     * @param value the state
     * @return the tag set holding the state tag with the value
     */
    public static TagSet of(String value) {
        return TAGS.withValue(value);
    }
}
