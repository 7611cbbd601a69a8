package com.sonyericsson.cs.ma3.client.config.dispatch.types;

import com.sonyericsson.cs.ma3.client.result.resource.ResourceSetting;

/**
 * The value of a result that is a setting (a code, a message and named parameters).
 */
public class NumberType extends WildcardNode {

    public NumberType(final ResourceSetting setting) {
        super(setting);
    }

    public NumberType() {
        super(null);
    }

    public ResourceSetting getSetting() {
        return (ResourceSetting) payload;
    }
}
