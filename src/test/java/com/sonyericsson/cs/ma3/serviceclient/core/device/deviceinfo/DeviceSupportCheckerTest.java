/*
 * Puts one device into the runtime configuration held by the ConfigRegistry singleton. It then
 * asks DeviceSupportChecker about two plugged-device id strings that differ only in the product
 * id. The registry is shared state, so it is emptied after each test.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.common.xml.runtimeconfig.DeviceData;
import com.sonyericsson.cs.common.xml.runtimeconfig.HardwareIDData;
import com.sonyericsson.cs.common.xml.runtimeconfig.VidPidData;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The support check of a plugged device by its USB id, over the devices of the runtime configuration.
 */
class DeviceSupportCheckerTest {

    @AfterEach
    void forgetDevices() {
        // Leaves the shared registry with no devices for the next test.
        ConfigRegistry.getInstance().setDevices(new DeviceData[0]);
    }

    @Test
    void aPluggedDeviceIsSupportedOnlyWhenTheConfigurationHoldsItsUsbId() {
        ConfigRegistry.getInstance().setDevices(new DeviceData[] {device(0x0FCE, 0xADDE)});

        DeviceSupportChecker checker = DeviceSupportChecker.getInstance();

        // The id carries VID_0FCE and PID_ADDE, the same hex values as device(0x0FCE, 0xADDE), so
        // it is supported.
        assertTrue(checker.isSupported("USB#VID_0FCE&PID_ADDE#K800_X#{1234}"));
        // The vendor id is the same but the product is 1234, so a matching vendor alone is not
        // enough.
        assertFalse(checker.isSupported("USB#VID_0FCE&PID_1234#K800_X#{1234}"));
    }

    private static DeviceData device(final int vid, final int pid) {
        // Only the vid and pid vary between cases; the device type, update flag and empty hardware
        // id list are fixed values the test does not change.
        final VidPidData vidPid = new VidPidData() {
            public int getVid() {
                return vid;
            }

            public int getPid() {
                return pid;
            }

            public int getDeviceType() {
                return 1;
            }

            public boolean isUpdateServiceSupported() {
                return false;
            }

            public HardwareIDData[] getHardwareIDData() {
                return new HardwareIDData[0];
            }
        };
        return new DeviceData() {
            public String getModelName() {
                return "K800";
            }

            public String getProjectName() {
                return "X";
            }

            public VidPidData[] getVidPids() {
                return new VidPidData[] {vidPid};
            }

            public boolean cleanUpDeviceInstances() {
                return false;
            }
        };
    }
}
