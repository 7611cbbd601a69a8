/*
 * Forwards each selection event to ServerUpdateDialog.handleButtonSelectionFor, together with the
 * owning dialog and the source widget, so one instance can serve several buttons.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DialogSelectionListener extends SelectionAdapter {
    final ServerUpdateDialog owner;

    DialogSelectionListener(ServerUpdateDialog serverUpdateDialog) {
        this.owner = serverUpdateDialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        ServerUpdateDialog.handleButtonSelectionFor(owner, event.widget);
    }
}
