package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener that makes all rows in a table this height.
 */
class RowHeightListener implements Listener {

    final ConnectorListView owner;

    RowHeightListener(ConnectorListView ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void handleEvent(Event event) {
        event.height = 22;
    }
}
