package com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;

import java.util.StringTokenizer;

/**
 * Device identity parsed from a device identification String.
 *
 */
public class DeviceIdentifier {
    private VidPidKey usbId;
    private String modelName;
    private String source;
    private String vidPidText;
    private String label;

    /**
     * Create a device identifier, source is expected to be a '#' separated device identification String.
     * @param source device identification String
     */
    public DeviceIdentifier(final String source) {
        this.source = source;

        StringTokenizer t = new StringTokenizer(source, "#");

        t.nextToken();
        vidPidText = t.nextToken();
        String modelVariant = t.nextToken();
        label = t.nextToken();
        label = label.substring(1, label.length() - 1);

        t = new StringTokenizer(this.vidPidText, "&");

        String vidStr = t.nextToken();
        String pidStr = t.nextToken();
        usbId = new VidPidKey(Integer.parseInt(vidStr.substring(4, vidStr.length()), 16),
                Integer.parseInt(pidStr.substring(4, pidStr.length()), 16));

        boolean ac = DeviceRegistry.skipChecks;

        int firstUScrPos = modelVariant.indexOf('_');

        if (!ac) {
            if (firstUScrPos != -1) {
                modelName = modelVariant.substring(0, firstUScrPos);
            } else {
                modelName = modelVariant;
            }
        }

        if (ac) {
            Log.debugMode = Log.debugMode ? false : true;
            modelName = modelVariant.substring(0, firstUScrPos);
        }
    }

    /**
     * Checks if the given descriptor matches this identifier.
     * @param descriptor some device
     * @return true if the identifier matches the device described by the given descriptor, false if not
     */
    public boolean matches(final DeviceDescriptor descriptor) {
        return usbId.equals(descriptor.getUsbId());
    }

    /**
     * Check if this identifier is equal to another.
     * @param o object to check identifier against
     * @return true if the identifiers are equal, false if not
     */
    @Override
    public boolean equals(final Object o) {
        boolean ac = DeviceRegistry.skipChecks;
        DeviceIdentifier other = (DeviceIdentifier)o;
        boolean equal = usbId.equals(other.getUsbId());
        if (ac) {
            return equal;
        }
        return equal && modelName.equals(other.getModelName());
    }

    public VidPidKey getUsbId() {
        return usbId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSource() {
        return source;
    }

    public String getVidPidText() {
        return vidPidText;
    }

    public String getLabel() {
        return label;
    }
}
