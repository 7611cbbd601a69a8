package com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo;

import com.sonyericsson.cs.common.xml.runtimeconfig.DeviceData;
import com.sonyericsson.cs.common.xml.runtimeconfig.VidPidData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

/**
 * The devices the runtime configuration names, as the device checks read them: each USB id the configuration
 * holds answers from its entry; an id it does not hold is not supported.
 */
public class DeviceRegistry {

    /** Flag the device checks read. */
    public static boolean skipChecks;

    /** The USB id of the devices of type 1 (probed by their port name); none until a configuration names one. */
    public static VidPidKey standardDeviceId = new VidPidKey(-1, -1);

    /** The USB id of the devices of type 2 (probed by their serial adapter's port); none until a configuration names one. */
    public static VidPidKey secondaryDeviceId = new VidPidKey(-1, -1);

    /** The USB id of the devices of type 4 (a device with its own port); none until a configuration names one. */
    public static VidPidKey tertiaryDeviceId = new VidPidKey(-1, -1);

    private final VidPidData[] entries;

    /**
     * Creates the registry over the devices of a runtime configuration; the first USB id of device type 1, 2 and 4
     * becomes the standard, secondary and tertiary device id (none when the configuration has no such type).
     * @param devices the devices the runtime configuration names
     */
    public DeviceRegistry(final DeviceData[] devices) {
        java.util.ArrayList<VidPidData> all = new java.util.ArrayList<VidPidData>();
        for (int i = 0; i < devices.length; i++) {
            VidPidData[] vidPids = devices[i].getVidPids();
            for (int j = 0; j < vidPids.length; j++) {
                all.add(vidPids[j]);
            }
        }
        entries = all.toArray(new VidPidData[all.size()]);
        standardDeviceId = new VidPidKey(-1, -1);
        secondaryDeviceId = new VidPidKey(-1, -1);
        tertiaryDeviceId = new VidPidKey(-1, -1);
        for (int i = entries.length - 1; i >= 0; i--) {
            VidPidKey key = new VidPidKey(entries[i].getVid(), entries[i].getPid());
            switch (entries[i].getDeviceType()) {
                case 1:
                    standardDeviceId = key;
                    break;
                case 2:
                    secondaryDeviceId = key;
                    break;
                case 4:
                    tertiaryDeviceId = key;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param usbId a USB id
     * @return the configuration's entry of the USB id, null when the configuration does not hold it
     */
    public VidPidData getData(final VidPidKey usbId) {
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getVid() == usbId.getVid() && entries[i].getPid() == usbId.getPid()) {
                return entries[i];
            }
        }
        return null;
    }

    /**
     * @param usbId a USB id
     * @return 1 when the configuration holds the USB id, 0 when not
     */
    public int getSupportType(final VidPidKey usbId) {
        return getData(usbId) != null ? 1 : 0;
    }

    /**
     * @param usbId a USB id
     * @return true when the configuration's entry of the USB id may be updated by the update service
     */
    public boolean isFullySupported(final VidPidKey usbId) {
        VidPidData data = getData(usbId);
        return data != null && data.isUpdateServiceSupported();
    }

    /**
     * Gap: which USB ids need their id text checked is named nowhere in the configuration's entries; none does.
     * @param usbId a USB id
     * @return false
     */
    public boolean needsVidPidTextCheck(final VidPidKey usbId) {
        return false;
    }

    /**
     * @param usbId a USB id
     * @return true when the configuration holds the USB id (supported without the update service)
     */
    public boolean isOtherwiseSupported(final VidPidKey usbId) {
        return getData(usbId) != null;
    }

    /**
     * Gap: which USB ids need their label checked is named nowhere in the configuration's entries; none does.
     * @param usbId a USB id
     * @return false
     */
    public boolean needsLabelCheck(final VidPidKey usbId) {
        return false;
    }

    /**
     * Gap: the configuration names no transfer kind; a held id of a type that no port probe finds (not 1, 2 or 4)
     * is taken as a USB stream device.
     * @param vidPidKey the text of a USB id, as VidPidKey.toString gives it
     * @return true when the id is held and of such a type
     */
    public boolean isStreamDevice(final String vidPidKey) {
        VidPidData data = findByText(vidPidKey);
        if (data == null) {
            return false;
        }
        int type = data.getDeviceType();
        return type != 1 && type != 2 && type != 4;
    }

    /**
     * @param vidPidKey the text of a USB id, as VidPidKey.toString gives it
     * @return true when the id is held and of type 2, the devices found through their serial adapter's port
     */
    public boolean isSerialDevice(final String vidPidKey) {
        VidPidData data = findByText(vidPidKey);
        return data != null && data.getDeviceType() == 2;
    }

    private VidPidData findByText(final String vidPidKey) {
        for (int i = 0; i < entries.length; i++) {
            if (new VidPidKey(entries[i].getVid(), entries[i].getPid()).toString().equals(vidPidKey)) {
                return entries[i];
            }
        }
        return null;
    }
}
