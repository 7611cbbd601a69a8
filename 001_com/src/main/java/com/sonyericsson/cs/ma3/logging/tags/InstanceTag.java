package com.sonyericsson.cs.ma3.logging.tags;

import com.sonyericsson.cs.common.config.TagSet;

/**
 * The log tag that marks a log statement with the instance number of the object that logs it (e.g. which script runner).
 */
public final class InstanceTag {

    public static final String TAG_NAME_INSTANCE = "instance";

    private static final TagSet TAGS = new TagSet(TAG_NAME_INSTANCE, true);

    private InstanceTag() {
    }

    /**
     * @param value the instance number
     * @return the tag set holding the instance tag with the value
     */
    public static TagSet of(String value) {
        return TAGS.withValue(value);
    }
}
