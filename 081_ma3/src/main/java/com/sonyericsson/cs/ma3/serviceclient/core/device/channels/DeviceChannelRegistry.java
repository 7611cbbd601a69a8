package com.sonyericsson.cs.ma3.serviceclient.core.device.channels;

import com.sonyericsson.cs.ma.fc.device.config.ChannelConfig;
import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterSet;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.locator.DeviceEndpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.filter.DeviceFilter;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceRepository;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.DeviceService;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;

import java.io.IOException;

/**
 * Creates the guardians and channels of attached device nodes, asking the activation filter which
 * devices may be used.
 */
public class DeviceChannelRegistry {

    private final DeviceFactory factory;

    private DeviceFilter listener;

    /**
     * @param deviceService the OS device service
     * @param repository the active devices known
     */
    public DeviceChannelRegistry(final DeviceService deviceService, final DeviceRepository repository) {
        this.factory = new DeviceNodeFactory(deviceService, repository);
    }

    /**
     * @param theListener the filter that allows or denies devices, <code>null</code> for none
     */
    public void setListener(final DeviceFilter theListener) {
        this.listener = theListener;
    }

    /**
     * @param endpoint where a device node was located
     * @return <code>true</code> if the device may be used
     */
    public boolean isSupported(final DeviceEndpoint endpoint) {
        return listener == null
                || listener.isAllowed(endpoint.getDeviceNode(), endpoint.getPriority(), endpoint.getDeviceProperties());
    }

    /**
     * A device node that matched no filter: tell the filter that it is denied.
     * @param node the device node
     */
    public void handleUnmatchedDevice(final DeviceNode node) {
        if (listener != null) {
            listener.onDenied(node);
        }
    }

    /**
     * @param node the first device node of a device
     * @param filterSet the channels the device needs
     * @param usbLocation where the node is plugged in
     * @return the guardian of the new device, <code>null</code> if the node is no device
     * @throws IOException if the device cannot be created
     */
    public ActiveDeviceGuardian createGuardian(final DeviceNode node, final DeviceFilterSet filterSet,
            final USBLocation usbLocation) throws IOException {
        DeviceEntry device = factory.createDevice(node);
        if (device == null) {
            return null;
        }
        return new ActiveDeviceGuardian(device, node.getUniqueDeviceId(), filterSet.getFilters());
    }

    /**
     * Create the channel of a device node and hand it to the guardian of its device.
     * @param node the device node
     * @param guardian the guardian of the device
     * @return the channel, <code>null</code> if the device needs no channel of that node
     * @throws IOException if the channel cannot be created
     */
    public GenericCommunicationChannel createChannel(final DeviceNode node, final ActiveDeviceGuardian guardian)
            throws IOException {
        ChannelConfig config = guardian.getMatchingChannelConfig(node);
        if (config == null) {
            return null;
        }
        GenericCommunicationChannel channel = factory.createChannel(node, config.getCommunicationType());
        if (channel != null) {
            guardian.addChannel(config, channel);
        }
        return channel;
    }
}
