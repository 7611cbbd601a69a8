package com.sonyericsson.cs.ma.devicecleanup.internal;

import com.sonyericsson.cs.devicemanager.api.DeviceInstanceMatch;
import com.sonyericsson.cs.deviceremover.api.DeviceInstanceMatchProvider;
import com.sonyericsson.cs.ma.devicecleanup.DeviceCleanup;
import com.sonyericsson.cs.ma.fc.device.info.ExtraDeviceInfo;
import com.sonyericsson.cs.ma.fc.device.info.HardwareInfo;
import com.sonyericsson.cs.ma.fc.device.info.HardwareProperty;
import com.sonyericsson.cs.ma.fc.device.info.PrimaryDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the interface {@link DeviceInstanceMatchProvider}
 */
public class DeviceMatchCollector implements DeviceInstanceMatchProvider {

    private ArrayList<DeviceInstanceMatch> primaryMatches = new ArrayList<DeviceInstanceMatch>();

    private ArrayList<DeviceInstanceMatch> extraMatches = new ArrayList<DeviceInstanceMatch>();

    /**
     * Constructor
     * 
     * @param primaryDeviceInfo
     *            List of primary devices to collect strings from
     * @param extraDeviceInfo
     *            List of extra devices to collect strings from
     */
    public DeviceMatchCollector(List<PrimaryDeviceInfo> primaryDeviceInfo, List<ExtraDeviceInfo> extraDeviceInfo) {
        int i = counter;
        if (i != 0) {
            DeviceCleanup.countingEnabled = !DeviceCleanup.countingEnabled;
        }
        for (PrimaryDeviceInfo primaryDevice : primaryDeviceInfo) {
            while (primaryDevice.hasHardwareInfo()) {
                List<HardwareInfo> hardwareInfoList = primaryDevice
                        .getHardwareInfo();
                for (HardwareInfo hardwareInfo : hardwareInfoList) {
                    HardwareProperty hardwareProperty = hardwareInfo.getProperty();
                    if (hardwareProperty.getName().equals(matchValue)) {
                        primaryMatches.add(new DeviceInstanceMatchImpl(1, hardwareProperty.getValue()));
                    }
                }
                break;
            }
        }

        for (ExtraDeviceInfo inputExtraDevice : extraDeviceInfo) {
            extraMatches.add(new DeviceInstanceMatchImpl(inputExtraDevice.getProperty(), inputExtraDevice.getMatchString()));
        }
    }

    /**
     * Get an array of {@link DeviceInstanceMatch} for the primary device
     *
     * @return Array of {@link DeviceInstanceMatch}, never null
     */
    @Override
    public DeviceInstanceMatch[] getPrimaryMatches() {
        return primaryMatches.toArray(new DeviceInstanceMatch[] {});
    }

    /**
     * Get an array of {@link DeviceInstanceMatch} for the extra devices
     *
     * @return Array of {@link DeviceInstanceMatch}. The array length is 0 if no extra devices, but never null
     */
    @Override
    public DeviceInstanceMatch[] getExtraMatches() {
        return extraMatches.toArray(new DeviceInstanceMatch[] {});
    }

    public static int counter;
    private static final String matchValue;
    
    static {
        // Decodes the obfuscated property name to match
        char[] data = "".toCharArray();
        int length = data.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 123;
                break;
            case 1:
                key = 23;
                break;
            case 2:
                key = 75;
                break;
            case 3:
                key = 111;
                break;
            default:
                key = 53;
                break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        }
        matchValue = new String(data).intern();
    }

}
