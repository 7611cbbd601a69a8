package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BaseDevice;

import java.util.Collection;
import java.util.Vector;

/**
 * DeviceHandler implementation used to create and dispose devices from a
 * DeviceManager instance. It supports the two corresponding request actions.
 */
final class ManagerDeviceHandler implements DeviceHandler {

    /**
     * The DeviceManager instance.
     */
    final DeviceManager manager;

    /**
     * Constructs a new device handler.
     * @param aDeviceManager A DeviceManager instance.
     */
    ManagerDeviceHandler(DeviceManager aDeviceManager) {
        this.manager = aDeviceManager;
    }

    @Override
    public void handleRequest(DeviceDescriptor descriptor, TagProvider deviceLogger) {
        switch (descriptor.getAction()) {
            case 1:
                DeviceManager.createDeviceFrom(this.manager, descriptor, deviceLogger);
                if (ConfigFlags.DEBUG_NP) {
                    break;
                }
                return;

            case 2:
                break;

            default:
                return;
        }

        DeviceManager.disposeDeviceFrom(this.manager, descriptor);
    }

    @Override
    public void reset() {
    }

    @Override
    public AbstractDevice getDevice(String deviceKey) {
        return this.manager.getDevice(deviceKey);
    }

    @Override
    public AbstractDevice[] getAllDevices() {
        // get the collection of devices
        Collection devices = DeviceManager.getDeviceTable(this.manager).values();

        AbstractDevice[] allDevices = new AbstractDevice[devices.size()];

        // convert the values to abstract devices
        devices.toArray(allDevices);

        return allDevices;
    }

    @Override
    public void syncDevices(Vector instructions) {
        boolean condition = ConfigFlags.DEBUG_NP;

        DeviceManager.getLogger().log(IdConstants.VF, ManagerDeviceHandler.logTag);

        for (DeviceDescriptor descriptor : (Vector<DeviceDescriptor>) instructions) {
            // get the key from the descriptor
            String deviceKey = descriptor.getId();

            // check if the deviceKey is not null
            if (deviceKey != null) {

                // take the device from the table
                BaseDevice device = this.manager.takeDevice(deviceKey);

                // iff not null stop it
                if (condition || device != null) {
                    device.stop();
                }
            }

            if (condition) break;
        }
    }


    /**
     * Log text, decoded at class load.
     */
    private static final String logTag;

    static {
        char[] chars = "".toCharArray();
        for (int r = 0; r < chars.length; r++) {
            int t = chars[r];
            switch (r % 5) {
                case 0:
                    t ^= 20;
                    break;
                case 1:
                    t ^= 79;
                    break;
                case 2:
                    t ^= 111;
                    break;
                case 3:
                    t ^= 94;
                    break;
                default:
                    t ^= 65;
                    break;
            }
            chars[r] = (char) t;
        }
        logTag = new String(chars).intern();
    }
}
