/*
 * Runnable queued on the display thread by the view's clearConnector; it blanks the connector
 * name, info text and icon and disables the connector fields.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

/**
 * Clears the connector fields of the view.
 */
class ClearConnectorTask implements Runnable {

    final ConnectorDetailsView view;

    ClearConnectorTask(final ConnectorDetailsView viewToUse) {
        this.view = viewToUse;
    }

    @Override
    public void run() {
        // asyncExec may run this after the view has closed, so the disposed check on the name text
        // stops it from touching dead widgets.
        if (!ConnectorDetailsView.getConnectorText(view).isDisposed()) {
            ConnectorDetailsView.getConnectorText(view).setText("");
            ConnectorDetailsView.getConnectorInfo(view).setText("");
            ConnectorDetailsView.getConnectorIcon(view).setImage(null);
            ConnectorDetailsView.setConnectorInfoFieldsEnabled(view, false);
        }
    }
}
