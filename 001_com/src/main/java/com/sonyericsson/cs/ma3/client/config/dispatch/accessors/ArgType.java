package com.sonyericsson.cs.ma3.client.config.dispatch.accessors;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * A value of the configuration tree that stands for a result object handed in by the caller (a resource,
 * a setting or another option) rather than for text or a number; it resolves to itself.
 */
public abstract class ArgType extends Element2 {

    protected ArgType(final Object handle) {
        super("", "", "");
        payload = handle;
    }

    @Override
    public ArgumentValue resolveAlt() {
        return new ArgumentValue(this);
    }

    @Override
    public ArgumentValue resolve() {
        return new ArgumentValue(this);
    }
}
