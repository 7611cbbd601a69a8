/*
 * Runnable that writes the current connector's name and type name into the view, shows the
 * element's normal icon and enables the connector fields. Because it touches SWT widgets, it must
 * run on the UI thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.adapters.ModelImage;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;

/**
 * Updates the connector details shown in the view.
 */
class ElementDetailsUpdater implements Runnable {
    private final ConnectorElement element;
    final ConnectorDetailsView view;

    ElementDetailsUpdater(ConnectorDetailsView connectorDetailsView, ConnectorElement newElement) {
        view = connectorDetailsView;
        element = newElement;
    }

    @Override
    public void run() {
        // Skips the update when no connector is set or the text widget is already disposed, since
        // setting text on a disposed SWT widget throws.
        if (ConnectorDetailsView.getConnector(view) != null && !ConnectorDetailsView.getConnectorText(view).isDisposed()) {
            ConnectorDetailsView.getConnectorText(view).setText(ConnectorDetailsView.getConnector(view).getName());
            ConnectorDetailsView.getConnectorInfo(view).setText(ConnectorDetailsView.getConnector(view).getConnectorTypeName());

            // The icon comes from the element given at construction, while the name and type come
            // from the view's current connector.
            ModelImage modelImage = (ModelImage) element.getAdapter(ModelImage.class);
            ConnectorDetailsView.getConnectorIcon(view).setImage(modelImage.getNormalImage());
            ConnectorDetailsView.setConnectorInfoFieldsEnabled(view, true);
        }
    }
}
