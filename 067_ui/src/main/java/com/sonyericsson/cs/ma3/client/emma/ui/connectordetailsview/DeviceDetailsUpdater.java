/*
 * Runnable that copies the view's current device details into the view's six value labels, enables
 * or disables those fields depending on whether the device is still connected, and swaps in the
 * device icon. It also sets the view's details-filled flag, which ConnectorInfoProvider reads to
 * decide whether its text can be offered. Because it touches SWT widgets, it must run on the
 * display's UI thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * Updates the device details shown in the view.
 */
class DeviceDetailsUpdater implements Runnable {
    /**
     * Display on which the icon image is created, so the image belongs to that display.
     */
    private final Display display;
    final ConnectorDetailsView view;

    DeviceDetailsUpdater(ConnectorDetailsView connectorDetailsView, Display newDisplay) {
        view = connectorDetailsView;
        display = newDisplay;
    }

    @Override
    public void run() {
        ConnectedDevice connectedDevice = ConnectorDetailsView.getDevice(view);
        // The widgets may already be disposed when this runs.
        if (connectedDevice != null && !ConnectorDetailsView.getModelValue(view).isDisposed()) {

            // The flag is set before the labels are written, and ConnectorInfoProvider.isEnabled
            // returns this flag.
            ConnectorDetailsView.setDetailsFilled(view, true);

            ConnectorDetailsView.getModelValue(view).setText(connectedDevice.getModel());
            ConnectorDetailsView.getImeiValue(view).setText(connectedDevice.getImei());
            ConnectorDetailsView.getSoftwareValue(view).setText(connectedDevice.getSoftwareInfo());
            ConnectorDetailsView.getSoftwareRevisionValue(view).setText(connectedDevice.getRevisionInfo());
            ConnectorDetailsView.getCustomizationValue(view).setText(connectedDevice.getCustomizationInfo());
            ConnectorDetailsView.getFileSystemValue(view).setText(connectedDevice.getSoftwareFileSystemInfo());

            // A device that is no longer connected keeps its last values shown, but its fields are
            // disabled.
            ConnectorDetailsView.setDeviceInfoFieldsEnabled(view, !connectedDevice.isNoLongerConnected());

            byte[] deviceIcon = connectedDevice.getDeviceIcon();
            if (deviceIcon != null) {
                ByteArrayInputStream iconInputStream = null;
                try {
                    iconInputStream = new ByteArrayInputStream(deviceIcon);
                    // The Image decodes the icon bytes and holds native resources that must be
                    // disposed once the image is replaced.
                    Image image = new Image(display, iconInputStream);

                    // Log image size
                    ImageData imageData = image.getImageData();
                    ConnectorDetailsView.getLogger().debug(labels[1] + imageData.width);
                    ConnectorDetailsView.getLogger().debug(labels[0] + imageData.height);

                    // The previous image is captured before the label switches and is disposed
                    // only after the label shows the new one, so the label never holds a disposed
                    // image.
                    Image oldImage = ConnectorDetailsView.getConnectedIcon(view).getImage();

                    ConnectorDetailsView.getConnectedIcon(view).setImage(image);
                    if (oldImage != null) {
                        oldImage.dispose();
                    }
                } finally {
                    // Closes the byte stream whether or not image creation succeeds.
                    StreamUtils.closeInputStream(iconInputStream);
                }
            } else {
                ConnectorDetailsView.getConnectedIcon(view).setImage(null);
            }
        }
    }

    /**
     * Prefixes for the debug log lines: index 1 comes before the width and index 0 before the
     * height.
     */
    private static final String[] labels;
    static {
        labels = new String[] { decode(""), decode("") };
    }

    // Each character is XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key is chosen by the character's position modulo 5; for example, index 7 gives 7
            // % 5 = 2 and so key 86.
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
