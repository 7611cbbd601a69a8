package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Runnable giving the ability to select a given connector.
 */
class SelectConnectorTask implements Runnable {

    final ConnectorSelectionListener outer;
    private final ConnectorElement element;

    /**
     * Create a task giving the ability to select a given connector.
     *
     * @param outerInstance The listener owning the viewer.
     * @param connector The connector to select, or null to clear the selection.
     */
    SelectConnectorTask(ConnectorSelectionListener outerInstance, ConnectorElement connector) {
        this.outer = outerInstance;
        this.element = connector;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        if (ConnectorSelectionListener.getControl(outer).isDisposed()) {
            return; // Window has closed in the mean time
        }

        ConnectorSelectionListener.getControl(outer).setFocus(); // Ensure this table is focused.

        if (element != null) {
            ConnectorSelectionListener.getViewer(outer).setSelection(new StructuredSelection(element), true);
        } else {
            ConnectorSelectionListener.getViewer(outer).setSelection(new StructuredSelection(), true);
        }
    }
}
