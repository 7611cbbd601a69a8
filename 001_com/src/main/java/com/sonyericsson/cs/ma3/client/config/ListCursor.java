/*
 * Cursor fixed on one index of an ElementArray: reads and writes go to that slot, while the
 * previous element comes from the path stack's entries rather than from the array.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;

final class ListCursor implements Cursor2 {
    final int index;
    final PathExpression stack;
    final ElementArray elements;

    ListCursor(PathExpression pathStack, ElementArray elementsList, int index) {
        this.stack = pathStack;
        this.elements = elementsList;
        this.index = index;
    }

    @Override
    public Element2 getCurrent() {
        return elements.getElement(index);
    }

    @Override
    public void setCurrent(Element2 element) {
        elements.setElement(element, index);
    }

    @Override
    public Element2 getPrevious() {
        // Previous is the second-to-last stack entry, so three entries give index 1; when
        // debugLevel is zero and there are fewer than two entries, null is returned instead.
        Element2[] elementSet = PathExpression.getEntries(stack);
        if (ParseException2.debugLevel == 0) {
            if (elementSet.length - 2 < 0) {
                return null;
            }
            elementSet = PathExpression.getEntries(stack);
        }
        return elementSet[PathExpression.getEntries(stack).length - 2];
    }
}
