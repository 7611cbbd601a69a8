package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.device.info.DeviceProperties;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * The rules of the activation filter the device manager adapter installs: a device of priority 4 is denied
 * unless skipping is allowed, and when a check is required only a supported device is allowed; each denied
 * device is handed to the denied-device listener.
 */
class DeviceActivationFilterTest {

    private static final DeviceProperties SUPPORTED = () -> true;

    private static final DeviceProperties UNSUPPORTED = () -> false;

    private static DeviceNode node(String id) {
        return new DeviceNode(new UniqueDeviceId(id), new UniqueDeviceId(id + "-usb"), id, id, null,
                new VidPid(0x0fce, 0x1234), null);
    }

    @Test
    void priorityFourNeedsSkippingAndACheckNeedsASupportedDevice() throws Exception {
        List<DeviceNode> denied = new CopyOnWriteArrayList<DeviceNode>();
        DeniedDeviceHandler handler = new DeniedDeviceHandler(denied::add);
        handler.start();
        DeviceActivationFilter noSkip = new DeviceActivationFilter(null, false, true, handler);
        DeviceActivationFilter skip = new DeviceActivationFilter(null, true, true, handler);
        DeviceNode fourth = node("4");
        DeviceNode other = node("x");

        assertFalse(noSkip.isAllowed(fourth, 4, SUPPORTED));
        assertTrue(skip.isAllowed(fourth, 4, SUPPORTED));
        assertFalse(skip.isAllowed(other, 0, UNSUPPORTED));
        assertTrue(noSkip.isAllowed(other, 0, SUPPORTED));

        for (int i = 0; i < 200 && denied.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(fourth, other), denied);
    }
}
