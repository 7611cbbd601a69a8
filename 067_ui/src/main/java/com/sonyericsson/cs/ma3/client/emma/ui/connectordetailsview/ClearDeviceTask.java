/*
 * Runnable queued by the view's clearDevice that, on the display thread, marks the details
 * unfilled, blanks the six device value labels, disables all device labels and releases the
 * connected-device image.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import org.eclipse.swt.graphics.Image;

/**
 * Clears the device fields of the view and disposes the device icon.
 */
class ClearDeviceTask implements Runnable {

    final ConnectorDetailsView view;

    ClearDeviceTask(final ConnectorDetailsView viewToUse) {
        this.view = viewToUse;
    }

    @Override
    public void run() {
        // Only the model label is checked for disposal, because the task can run after the view
        // has closed.
        if (!ConnectorDetailsView.getModelValue(view).isDisposed()) {
            ConnectorDetailsView.setDetailsFilled(view, false);
            ConnectorDetailsView.getModelValue(view).setText("");
            ConnectorDetailsView.getImeiValue(view).setText("");
            ConnectorDetailsView.getSoftwareValue(view).setText("");
            ConnectorDetailsView.getSoftwareRevisionValue(view).setText("");
            ConnectorDetailsView.getCustomizationValue(view).setText("");
            ConnectorDetailsView.getFileSystemValue(view).setText("");
            ConnectorDetailsView.setDeviceInfoFieldsEnabled(view, false);
            Image image;

            // The image is detached before it is disposed, so the label never holds a disposed
            // image; a null image means there is nothing to release.
            if ((image = ConnectorDetailsView.getConnectedIcon(view).getImage()) != null) {
                ConnectorDetailsView.getConnectedIcon(view).setImage(null);
                image.dispose();
            }
        }
    }
}
