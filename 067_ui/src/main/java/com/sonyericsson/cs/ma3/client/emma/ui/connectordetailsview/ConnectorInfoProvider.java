/*
 * Builds the text for a menu action source by joining the view's six device detail labels into
 * caption/value pairs, and appends the device's current service title when there is one. The
 * action is enabled only after the view's details have been filled, so empty labels are not
 * offered.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import com.sonyericsson.cs.common.utils.TextUtils;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MenuActionSource;

/**
 * Provides the details of the connected device as text.
 *
 */
class ConnectorInfoProvider implements MenuActionSource {
    final ConnectorDetailsView view;

    /**
     * Creates a new info provider.
     *
     * @param view The view to get the info from.
     */
    ConnectorInfoProvider(ConnectorDetailsView view) {
        this.view = view;
    }

    @Override
    public String getLabel() {
        // The array alternates caption and current label text, so formatPairs receives six
        // caption/value pairs in display order. The values are read from the widgets, not from the
        // device object.
        String label = TextUtils.formatPairs(new String[]{
                Messages.ConnectorDetailsView_Model, ConnectorDetailsView.getModelValue(view).getText(),
                Messages.ConnectorDetailsView_IMEI, ConnectorDetailsView.getImeiValue(view).getText(),
                Messages.ConnectorDetailsView_Software, ConnectorDetailsView.getSoftwareValue(view).getText(),
                Messages.ConnectorDetailsView_SoftwareRevision, ConnectorDetailsView.getSoftwareRevisionValue(view).getText(),
                Messages.ConnectorDetailsView_Customization, ConnectorDetailsView.getCustomizationValue(view).getText(),
                Messages.ConnectorDetailsView_FileSystem, ConnectorDetailsView.getFileSystemValue(view).getText()
        });

        // Without a device there is no service execution to query, so the label holds only the
        // detail pairs.
        if (ConnectorDetailsView.getDevice(view) != null) {
            ItemDetails itemDetails = ConnectorDetailsView.getDevice(view).getServiceExecution().getCurrentService();
            if (itemDetails != null) {
                label += Messages.ConnectorDetailsView_SelectedService;
                label += itemDetails.getTitle();
            }
        }
        return label;
    }

    @Override
    public boolean isEnabled() {
        // Follows the flag that DeviceDetailsUpdater sets once it has written the device values
        // into the labels.
        return ConnectorDetailsView.isDetailsFilled(view);
    }
}
