/*
 * Decides whether a device, given as a '#'-separated identification string, is supported. It
 * parses the string into a DeviceIdentifier, gets the support type for its USB VID/PID from the
 * configured DeviceRegistry, then runs registry checks in a fixed order. Some of these checks also
 * search the VID/PID text or the label for decoded constants. getInstance creates one shared
 * checker lazily, but does not create it while DeviceRegistry.skipChecks is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

/**
 * A simple way to use the DeviceRegistry.
 *
 */
public class DeviceSupportChecker {

    private static DeviceSupportChecker instance;

    private DeviceSupportChecker() {
        // Just to make this private
    }

    /**
     * With the flag set, the stored instance is returned as it is, which is null if no checker has
     * been created yet.
     */
    public static DeviceSupportChecker getInstance() {
        DeviceSupportChecker checker = instance;
        if (!DeviceRegistry.skipChecks) {
            if (instance == null) {
                instance = new DeviceSupportChecker();
            }
            checker = instance;
        }

        return checker;
    }

    public boolean isSupported(final String deviceIdentity) {
        boolean ac = DeviceRegistry.skipChecks;
        // The DeviceIdentifier constructor calls nextToken four times, so an identity string with
        // fewer than four '#'-separated tokens throws NoSuchElementException here.
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(deviceIdentity);

        VidPidKey usbId = deviceIdentifier.getUsbId();

        DeviceRegistry deviceRegistry = ConfigRegistry.getInstance().getDeviceRegistry();

        int supportType = deviceRegistry.getSupportType(usbId);

        // with the registry flag set only the lowest bit of the support type counts
        if (ac) {
            // An odd support type such as 3 gives true on this path, while the path below rejects
            // 3.
            return (supportType & 1) != 0;
        }

        // All later checks need a support type of exactly 1.
        if (supportType != 1) {
            return false;
        }

        // The order of checks matters: a fully supported id returns true before any text or label
        // test is made.
        if (deviceRegistry.isFullySupported(usbId)) {
            return true;
        }

        if (deviceRegistry.needsVidPidTextCheck(usbId)) {
            String vidPidText = deviceIdentifier.getVidPidText();
            // For VID 0x0FCE with PID 0xD062 the text may contain either STRINGS[0] or STRINGS[3];
            // every other id needs STRINGS[0].
            if (usbId.getVid() == 0x0FCE) {
                if (usbId.getPid() == 0xD062) {
                    return (vidPidText.indexOf(STRINGS[0]) > -1) ||
                        (vidPidText.indexOf(STRINGS[3]) > -1);
                }
            }
            return vidPidText.indexOf(STRINGS[0]) > -1;
        }

        // This check is reached only when the registry requires no VID/PID text check for the id.
        if (deviceRegistry.isOtherwiseSupported(usbId)) {
            return true;
        }

        // Both conditions must hold: the VID/PID text contains STRINGS[2], and the label, with its
        // outer characters already removed by DeviceIdentifier, contains STRINGS[1].
        if (deviceRegistry.needsLabelCheck(usbId)) {
            if (deviceIdentifier.getVidPidText().indexOf(STRINGS[2]) > -1) {
                String label = deviceIdentifier.getLabel();
                if (label.indexOf(STRINGS[1]) > -1) {
                    return true;
                }
            }
            return false;
        }

        // No registry category matched this id.
        return false;
    }

    private static final String[] STRINGS;
    static {
        STRINGS = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode("")};
    }

    /**
     * Decodes a string XOR-ed with a repeating five character key.
     */
    private static String decode(final String encoded) {
        // Uses the same mod-5 XOR scheme, here with the values 0x1B, 0x25, 0x79, 0x33, 0x06 for
        // remainders 0 to 4.
        final char[] c = encoded.toCharArray();
        int i = 0;
        final int mc = c.length;
        while (i < mc) {
            final int mod = i % 5;
            int m;
            switch (mod) {
            case 1:
                m = 0x25;
                break;
            case 0:
                m = 0x1B;
                break;
            case 3:
                m = 0x33;
                break;
            case 2:
                m = 0x79;
                break;
            default:
                m = 0x06;
                break;
            }
            c[i] = (char)(c[i] ^ m);
            i++;
        }
        return new String(c).intern();
    }

}
