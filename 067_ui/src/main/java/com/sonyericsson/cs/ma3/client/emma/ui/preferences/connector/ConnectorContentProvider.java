/*
 * Supplies the connector table rows from a List of ConnectorEntry objects. Each time the rows are
 * fetched, it switches the table, the note label and the info text between a populated state and
 * an empty state. It reaches the table through the page's getConnectorTable, so the table must
 * exist before elements are requested.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Label;

/**
 * Content provider for the connector table.
 */
class ConnectorContentProvider implements IStructuredContentProvider {
	final ConnectorPreferencePage page;
    private final Label noteLabel;
    private final Label infoLabel;

    ConnectorContentProvider(ConnectorPreferencePage connectorPreferencePage, Label noteLabel, Label infoLabel) {
    	page = connectorPreferencePage;
        this.noteLabel = noteLabel;
        this.infoLabel = infoLabel;
    }

    /**
     * Gets the elements. Will hide/show the labels displaying information depending on if there are any connectors to
     * show or not.
     */
    @Override
    public Object[] getElements(Object element) {
		// The input must be a List that holds only ConnectorEntry objects; any other element makes
		// toArray throw ArrayStoreException.
		List consolidatedConnectors = (List)element;
        ConnectorEntry[] connectors =
                (ConnectorEntry[])consolidatedConnectors.toArray(new ConnectorEntry[consolidatedConnectors.size()]);
        boolean hasConnectors = connectors.length > 0 ? true : false;
        ConnectorPreferencePage.getConnectorTable(page).getTable().setVisible(hasConnectors);
        noteLabel.setVisible(hasConnectors);
        if (hasConnectors) {
            infoLabel.setText(Messages.ConnectorPreferencePage_ActivateDeactivateInfo);
        } else {
			// With an empty list, the table and the note are hidden and the info label says that
			// nothing is connected.
			infoLabel.setText(Messages.ConnectorPreferencePage_NoDeskstandOrSepiConnected);
        }
        return connectors;
    }

    /** {@inheritDoc} */
    @Override
    public void dispose() {
    }

    /** {@inheritDoc} */
    @Override
    public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
    }
}
