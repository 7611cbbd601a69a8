/*
 * Column label provider for connector entries: it shows the busy message when an entry reports a
 * connection.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class BusyLabelProvider extends ColumnLabelProvider {
    final ConnectorPreferencePage page;

    BusyLabelProvider(ConnectorPreferencePage page) {
        this.page = page;
    }

    public String getText(Object element) {
        boolean isConnected = ((ConnectorEntry) element).isConnected();
        if (isConnected) {
            return Messages.ConnectorPreferencePage_Busy;
        } else {
            // Null leaves the cell empty for entries that are not connected.
            return null;
        }
    }
}
