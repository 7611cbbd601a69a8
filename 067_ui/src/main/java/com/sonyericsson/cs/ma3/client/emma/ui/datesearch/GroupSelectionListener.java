/*
 * Passes the source widget of every selection event to the owning LocalUpdateDialog's
 * handleSelection, so one listener serves several controls.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GroupSelectionListener extends SelectionAdapter {
    final LocalUpdateDialog owner;

    GroupSelectionListener(LocalUpdateDialog localUpdateDialog) {
        this.owner = localUpdateDialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.handleSelection(event.widget);
    }
}
