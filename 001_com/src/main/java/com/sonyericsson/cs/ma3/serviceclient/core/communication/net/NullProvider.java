package com.sonyericsson.cs.ma3.serviceclient.core.communication.net;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.config.TagSet;

/**
 * A TagProvider that never returns any results.
 */
final class NullProvider implements TagProvider
{
    @Override
    public TagSet getTags()
    {
        return null;
    }
}
