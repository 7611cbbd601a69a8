package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import com.sonyericsson.cs.ma.fc.device.config.ChannelConfig;
import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterSet;
import com.sonyericsson.cs.ma.fc.device.info.DeviceProperties;
import com.sonyericsson.cs.ma.fc.device.locator.DeviceEndpoint;
import com.sonyericsson.cs.ma.fc.device.locator.DeviceLocator;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings of the device connections: the devices the client connects to, each as the set of channels
 * (device nodes of the OS) that make it up. They locate the device nodes for the device manager, which the
 * core activates with them.
 * <p>
 * The device table itself (which USB nodes make up which device, over which kind of channel) is held in no
 * file: the default settings name no device, so no node is located and every node is denied as one that
 * matches no device — a named gap.
 * </p>
 */
public final class ConnectionSettings implements DeviceLocator {

    private static final ConnectionSettings DEFAULT = new ConnectionSettings(Collections.<DeviceFilterSet>emptyList());

    /** A node of a device the settings name is one the client supports. */
    private static final DeviceProperties SUPPORTED = () -> true;

    private final List<DeviceFilterSet> devices;

    /**
     * @param devices the devices the client connects to, each the set of its channels
     */
    public ConnectionSettings(final List<DeviceFilterSet> devices) {
        this.devices = new ArrayList<DeviceFilterSet>(devices);
    }

    /**
     * @return the connection settings of the client
     */
    public static ConnectionSettings getDefault() {
        return DEFAULT;
    }

    @Override
    public DeviceFilterSet getFilterSet(final DeviceNode node) {
        for (DeviceFilterSet device : devices) {
            for (ChannelConfig channel : device.getFilters()) {
                if (channel.matches(node)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * @param node a device node of the OS
     * @return where the node is: the node of a device the settings name (no priority of its own), or
     *         <code>null</code> for a node of no such device
     */
    @Override
    public DeviceEndpoint locate(final DeviceNode node) {
        if (getFilterSet(node) == null) {
            return null;
        }
        return new DeviceEndpoint() {
            @Override
            public DeviceNode getDeviceNode() {
                return node;
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public DeviceProperties getDeviceProperties() {
                return SUPPORTED;
            }
        };
    }
}
