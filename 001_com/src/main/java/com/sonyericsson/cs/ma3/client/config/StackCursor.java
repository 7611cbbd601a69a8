/*
 * Cursor on the top of a PathExpression stack: current reads and writes go through peekValue and
 * setValueOf, and previous is the entry just below the top.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;

final class StackCursor implements Cursor2 {
    final PathExpression stack;

    StackCursor(PathExpression pathStack) {
        this.stack = pathStack;
    }

    @Override
    public Element2 getCurrent() {
        return PathExpression.peekValue(stack);
    }

    @Override
    public void setCurrent(Element2 element) {
        PathExpression.setValueOf(stack, element);
    }

    @Override
    public Element2 getPrevious() {
        // When debugLevel is zero, fewer than two entries gives null.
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
