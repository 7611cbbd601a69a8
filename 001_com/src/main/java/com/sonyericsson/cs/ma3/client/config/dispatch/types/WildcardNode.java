package com.sonyericsson.cs.ma3.client.config.dispatch.types;

import com.sonyericsson.cs.ma3.client.config.dispatch.accessors.ArgType;

/**
 * The value of a result option of no narrower kind; the more specific result values extend it, so a
 * slot of this type takes them too.
 */
public class WildcardNode extends ArgType {

    public WildcardNode() {
        super(null);
    }

    protected WildcardNode(final Object handle) {
        super(handle);
    }
}
