/*
 * A device kept inside the client itself. Its constructor registers the message listener, sets
 * state 7, and builds a single endpoint of type 4 that is enabled and connected. It then runs
 * processMessage at once to create its session connection. processMessage stores a
 * SessionDeviceConnection under the base path name and, when no current connection exists yet,
 * makes it current and registers the device with the session before starting the device thread.
 * The device has no owner, communicator or request for any endpoint.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.SessionDeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.data.ClientInfo;

import java.util.ArrayList;

public class LocalDevice extends BaseDevice {
    DeviceSettings info = null;
    private static final String[] strings3;

    public LocalDevice(String mode, TagProvider h) {
        super(mode, null, h);
        initListener();
        this.state = 7;
        String name = strings3[2] + getFullPath();
        info = new DeviceSettings(name, this, 4, strings3[1]);
        // The endpoint starts both enabled and connected, so DeviceSettings.isReady returns false
        // for it outside debug mode.
        info.setEnabled(true);
        info.setConnected(true);
        // Passing null is valid here because this override never reads the message.
        processMessage(null);
    }

    @Override
    protected void processMessage(DeviceMessage message) {
        // Each call puts a new connection under the same name and replaces any older entry.
        DeviceConnection2 com = new SessionDeviceConnection(strings3[0], null);
        devices.put(strings3[0], com);
        if (!AbstractDevice.debugMode) {
            // On later calls the table entry is still replaced, but the method returns before the
            // session registration and before starting another thread.
            if (getConnection() != null) {
                return;
            }
            setConnection(com);
            // The display name is the base path followed by the connection's mode.
            setDisplayName(getBasePath() + com.getMode());
            ServiceClientManager.getSession().registerDevice(this);
        }
        startThread();
    }

    @Override
    protected void removeChannel(DeviceMessage message) {
        // Ignores the message and removes the single entry. Unlike the base version, it neither
        // flushes the connection nor clears the current connection.
        devices.remove(strings3[0]);
    }

    @Override
    public ArrayList<DeviceConnection2> getDevices() {
        // Returns a copy, so callers can iterate while the table changes.
        return new ArrayList<DeviceConnection2>(devices.values());
    }

    @Override
    public int getKind() {
        return 7;
    }

    @Override
    public String getBasePath() {
        return strings3[0];
    }

    @Override
    public Endpoint[] getEndpoints() {
        return new Endpoint[] { info };
    }

    @Override
    public CoreRequest getOwner() {
        return null;
    }

    public ClientInfo getCommunicator(Endpoint info) {
        return null;
    }

    @Override
    public CoreRequest getRequestFor(Endpoint info) {
        return null;
    }

    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        strings3 = new String[] { decode(""), decode(""), decode("") };
    }
}
