package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.MultiPurposeDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.Device;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * This class collects all methods dealing with the texts in
 * EMMA describing the different location types.
 * 
 */
public class LocationLabels {
    // CHECKSTYLE:OFF
    private static final String[] strings = new String[5];
    // CHECKSTYLE:ON

    private static final int PRIMARY_SUFFIX = 0;
    private static final int SECONDARY_SUFFIX = 1;
    private static final int NO_DEVICE_MESSAGE = 2;
    private static final int PURPOSE_MESSAGE_START = 3;
    private static final int PURPOSE_MESSAGE_END = 4;

    static {
        // CHECKSTYLE:OFF
        final String[] rawStrings = {"", "", "", "", ""};
        // CHECKSTYLE:ON
        for (int n = 0; n < rawStrings.length; n++) {
            char[] data = rawStrings[n].toCharArray();
            for (int ix = 0; ix < data.length; ix++) {
                data[ix] ^= (ix % 5) == 0 ? 0x40 : (ix % 5) == 1 ? 0x0C : (ix % 5) == 2 ? 0x53 : (ix % 5) == 3 ? 0x1F : 0x5B;
            }
            strings[n] = new String(data).intern();
        }
    }

    private static Logger log = LoggerFactory.getLogger();

    static public String describeDevice(Device device_u) {
        ActiveDevice device;
        if (device_u.getConnectorDevice() != null) {
            device = (ActiveDevice) device_u.getConnectorDevice();
        } else if (device_u instanceof ActiveDevice) {
            device = (ActiveDevice) device_u;
        } else {
            // this is not a valid device
            log.error(ErrorCode.EC_B1_024, strings[NO_DEVICE_MESSAGE] + device_u);
            return null;
        }
        PhysicalLocation location = device.getPhysicalLocation();
        if (device instanceof MultiPurposeDevice) {
            return formatLocation(location, device_u.getPurpose());
        }
        return location.toString();
    }

    static String formatLocation(PhysicalLocation location, int purpose) {
        String text;
        switch (purpose) {
        case 3:
        case 12:
            text = strings[PRIMARY_SUFFIX];
            break;
        case 4:
        case 11:
            text = strings[SECONDARY_SUFFIX];
            break;
        default:
            log.warn(ErrorCode.EC_B1_025, strings[PURPOSE_MESSAGE_START] + purpose + strings[PURPOSE_MESSAGE_END]);
            text = strings[PRIMARY_SUFFIX];
        }
        return location.toString() + text;
    }

    /**
     * Swaps the primary suffix for the secondary one and back.
     * 
     * @param label
     *            The string that should have the suffix swapped.
     * @return The new string, or <code>null</code> if the string has neither suffix.
     */
    public static String swapSuffix(String label) {
        if (label.endsWith(strings[PRIMARY_SUFFIX])) {
            return label.substring(0, label.length() - strings[PRIMARY_SUFFIX].length()) + strings[SECONDARY_SUFFIX];
        } else if (label.endsWith(strings[SECONDARY_SUFFIX])) {
            return label.substring(0, label.length() - strings[SECONDARY_SUFFIX].length()) + strings[PRIMARY_SUFFIX];
        } else {
            return null;
        }
    }

    /**
     * Checks for the primary suffix.
     * 
     * @param label
     *            The string where the suffix should be found.
     * @return <code>true</code> if the string ends with the primary suffix.
     */
    public static boolean hasPrimarySuffix(String label) {
        return label.endsWith(strings[PRIMARY_SUFFIX]);
    }

    /**
     * Checks for the secondary suffix.
     * 
     * @param label
     *            The string where the suffix should be found.
     * @return <code>true</code> if the string ends with the secondary suffix.
     */
    public static boolean hasSecondarySuffix(String label) {
        return label.endsWith(strings[SECONDARY_SUFFIX]);
    }

    // CHECKSTYLE:OFF
    public static boolean enabled = false;
}
// CHECKSTYLE:ON
