/*
 * Runs one device connection attempt on its own thread, named from a fixed prefix plus the device
 * id. It asks DeviceContext for a connector that matches the device and, if there is one, lets it
 * connect the device with the given tag provider and stops. With no connector, the request goes to
 * the context's handler instead. When VidPidKey.enabled is set, both steps run one after the
 * other.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnector;

final class ConnectThread extends Thread {
    final DeviceContext manager;
    final DeviceDescriptor device;
    final TagProvider handler;
    private static final String prefix;

    ConnectThread(DeviceContext m, DeviceDescriptor i, TagProvider h) {
        this.manager = m;
        this.device = i;
        this.handler = h;
    }

    static {
        // Runs once at class load, so every instance shares one prefix.
        prefix = decode("");
    }

    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            // The key repeats every five characters: characters 0, 5 and 10 all use the case-0
            // key.
            switch (j % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        // The flag is read once, so a change while the thread runs does not switch branches.
        boolean forDevice = VidPidKey.enabled;
        // The thread is named before any connection work, so logs and thread dumps show which
        // device it serves.
        setName(prefix + device.getId());
        DeviceConnector con = DeviceContext.findConnection(manager, device);

        if (forDevice || (con != null)) {
            con.connect(device, handler);
            if (!forDevice) {
                return;
            }
        }

        if (forDevice || (DeviceContext.getHandler(manager) != null)) {
            DeviceContext.getHandler(manager).handleRequest(device, handler);
        }
    }
}
