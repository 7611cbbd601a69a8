package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

/**
 * Refreshes the view.
 */
class ViewRefreshRunnable implements Runnable {

    final ConnectorDetailsView view;

    /**
     * Creates a new runnable.
     *
     * @param details
     * The view to update.
     */
    ViewRefreshRunnable(ConnectorDetailsView details) {
        view = details;
    }

    @Override
    public void run() {
        ConnectorDetailsView.relayoutForm(view);
    }
}
