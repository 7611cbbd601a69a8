/*
 * Forwards each header selection to ColumnToggleHandler.toggle with the selected widget.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HeaderSelectionListener extends SelectionAdapter {
    final ColumnToggleHandler owner;

    HeaderSelectionListener(
            ColumnToggleHandler columnToggleHandler) {
        this.owner = columnToggleHandler;
    }

    @Override
    public void widgetSelected(
            SelectionEvent e) {
        ColumnToggleHandler.toggle(this.owner, e.widget);
    }
}
