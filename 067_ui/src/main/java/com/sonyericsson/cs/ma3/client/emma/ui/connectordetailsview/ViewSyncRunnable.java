package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

/**
 * Refreshes the view.
 */
class ViewSyncRunnable implements Runnable {

    final ConnectorDetailsView view;

    /**
     * Creates a new runnable.
     *
     * @param details
     * The view to update.
     */
    ViewSyncRunnable(ConnectorDetailsView details) {
        view = details;
    }

    @Override
    public void run() {
        ConnectorDetailsView.relayoutForm(view);
    }
}
