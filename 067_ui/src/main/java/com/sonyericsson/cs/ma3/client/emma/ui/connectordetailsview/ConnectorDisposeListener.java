package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.widgets.ClipboardMenuBuilder;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Disposes the clipboard menu builder once the view is disposed.
 */
class ConnectorDisposeListener implements DisposeListener {
    private final ClipboardMenuBuilder callback;
    final ConnectorDetailsView view;

    /**
     * Creates a new dispose listener.
     *
     * @param connectorDetailsView
     *            The view being watched.
     * @param newCallback
     *            The menu builder to dispose.
     */
    ConnectorDisposeListener(ConnectorDetailsView connectorDetailsView, ClipboardMenuBuilder newCallback) {
        view = connectorDetailsView;
        callback = newCallback;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        callback.dispose();
    }
}
