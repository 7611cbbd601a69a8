/*
 * Selection listener that, each time its widget is selected, clears the holder returned by
 * ButtonPanel.getCreatedToHolder for the owner given at construction.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearSelectionListener extends SelectionAdapter {
    final ButtonPanel owner;

    ClearSelectionListener(ButtonPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        super.widgetSelected(event);
        ButtonPanel.getCreatedToHolder(owner).clear();
    }
}
