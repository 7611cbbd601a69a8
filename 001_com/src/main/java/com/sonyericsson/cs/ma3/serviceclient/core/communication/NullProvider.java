/*
 * Implements a TagProvider whose getTags always returns null instead of a tag set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.config.TagSet;

/**
 * A TagSet provider that returns null.
 *
 */
final class NullProvider implements TagProvider {

    @Override
    public TagSet getTags() {
        // Null, not an empty TagSet, so callers must check for null before use.
        return null;
    }

}
