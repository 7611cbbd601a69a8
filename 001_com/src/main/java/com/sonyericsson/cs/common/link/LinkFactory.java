package com.sonyericsson.cs.common.link;

import com.sonyericsson.cs.common.config.TagProvider;

/** 
 * These factories define whether the link we want comes with sequence numbers or not.
 *
 */
public interface LinkFactory
{
    public AbstractLink createLink(Channel channel, byte asyncType, byte syncType, TagProvider tags);
}
