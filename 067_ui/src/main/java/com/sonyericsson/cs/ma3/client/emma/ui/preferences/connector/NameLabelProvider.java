/*
 * Column label provider that shows a connector entry's type name; any element that is not a
 * ConnectorEntry makes the cast throw.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameLabelProvider extends ColumnLabelProvider {
    final ConnectorPreferencePage page;

    NameLabelProvider(ConnectorPreferencePage page) {
        this.page = page;
    }

    public String getText(Object element) {
        return ((ConnectorEntry) element).getTypeName();
    }
}
