package com.sonyericsson.cs.ma.common.context.scope;

/**
 * A scope of the identification: the root scope shared by all devices, or the scope of one device
 * that lies within it.
 */
public class Scope {

    private final Scope parent;

    /**
     * Creates a root scope.
     */
    public Scope() {
        this(null);
    }

    /**
     * @param parent the scope this one lies within
     */
    public Scope(final Scope parent) {
        this.parent = parent;
    }

    /**
     * @return the scope this one lies within, null for a root scope
     */
    public Scope getParent() {
        return parent;
    }
}
