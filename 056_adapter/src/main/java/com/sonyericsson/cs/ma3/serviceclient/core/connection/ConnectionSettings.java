package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterSet;
import com.sonyericsson.cs.ma.fc.device.locator.DeviceEndpoint;
import com.sonyericsson.cs.ma.fc.device.locator.DeviceLocator;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * The settings of the device connections: which device nodes of the OS make up which device the client
 * connects to, over which channels. They locate the device nodes for the device manager, which the core
 * activates with them.
 * <p>
 * The device table itself (which USB nodes make up which device, over which kind of channel) is held in no
 * file or setting: the settings name no device, so no node is located and every node is denied as one that
 * matches no device — a named gap.
 * </p>
 */
public final class ConnectionSettings implements DeviceLocator {

    private static final ConnectionSettings DEFAULT = new ConnectionSettings();

    private ConnectionSettings() {
    }

    /**
     * @return the connection settings of the client
     */
    public static ConnectionSettings getDefault() {
        return DEFAULT;
    }

    /**
     * @param node a device node of the OS
     * @return <code>null</code>: the node is of no device the settings name (see the class comment)
     */
    @Override
    public DeviceFilterSet getFilterSet(final DeviceNode node) {
        return null;
    }

    /**
     * @param node a device node of the OS
     * @return <code>null</code>: the node is of no device the settings name (see the class comment)
     */
    @Override
    public DeviceEndpoint locate(final DeviceNode node) {
        return null;
    }
}
