/*
 * Immutable name-and-size pair that satisfies the NamedSize interface, storing both values once at
 * construction and returning them unchanged from its two getters.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.ma.fc.domain.file.NamedSize;

class NamedSizeEntry implements NamedSize {
    private final String name;
    private final long size;

    NamedSizeEntry(long size, String name) {
        this.size = size;
        this.name = name;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
