/*
 * Turns key events in the filter text into filter updates. ESC clears the text, and every key
 * release sends the current text, split on the separator, to the composite's callback; when the
 * text is empty it sends null.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class FilterKeyListener implements KeyListener {
    final ColumnFilterComposite owner;

    FilterKeyListener(final ColumnFilterComposite theOwner) {
        owner = theOwner;
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
        // The key release that follows then finds the text empty and sends null.
        if (keyEvent.keyCode == SWT.ESC) {
            ColumnFilterComposite.getFilterText(this.owner).setText("");
        }
    }

    @Override
    public void keyReleased(final KeyEvent keyEvent) {
        String text = ColumnFilterComposite.getFilterText(this.owner).getText();
        if (text.length() > 0) {
            // String.split treats the separator as a regular expression.
            String[] filtersToSet = text.split(separator);
            ColumnFilterComposite.getCallback(this.owner).accept(filtersToSet);
        } else {
            // An empty field is reported as null rather than as an empty array.
            ColumnFilterComposite.getCallback(this.owner).accept((String[])null);
        }
    }

    private static final String separator = "".intern();
}
