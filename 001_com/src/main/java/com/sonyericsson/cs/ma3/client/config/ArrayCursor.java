/*
 * A cursor over a plain element array: the caller sets an index, then reads or overwrites that
 * slot, while getPrevious always returns the element fixed at construction.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;

class ArrayCursor implements Cursor2 {
    Element2[] elements;
    int index;
    Element2 previous;

    public ArrayCursor(Element2[] elementsPieces, Element2 previousElement) {
        this.elements = elementsPieces;
        this.previous = previousElement;
    }

    @Override
    public Element2 getCurrent() {
        return elements[index];
    }

    @Override
    public void setCurrent(Element2 replacement) {
        elements[index] = replacement;
    }

    /**
     * Nothing checks idx here; a later get or set throws ArrayIndexOutOfBoundsException if it lies
     * outside the array.
     */
    public void setIndex(int idx) {
        index = idx;
    }

    @Override
    public Element2 getPrevious() {
        return previous;
    }
}
