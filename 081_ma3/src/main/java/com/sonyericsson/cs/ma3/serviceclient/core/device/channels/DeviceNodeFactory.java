package com.sonyericsson.cs.ma3.serviceclient.core.device.channels;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.communication.CommunicationType;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.DeviceService;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Factory creating device entries and communication channels for device nodes.
 */
class DeviceNodeFactory implements DeviceFactory {
    /**
     * Texts used by this class, stored in encoded form.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""), };

    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final DeviceService deviceService;
    private final DeviceRepository deviceTracker;

    DeviceNodeFactory(final DeviceService deviceService,
            final DeviceRepository deviceTracker) {
        super();
        this.deviceService = deviceService;
        this.deviceTracker = deviceTracker;
    }

    @Override
    public com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntry
            createDevice(final DeviceNode deviceNode) {
        ConnectionInfo connectionInfo = new ConnectionInfo(strings[4]);
        PhysicalLocation location = PhysicalLocations.fromUsbLocation(deviceNode.getUSBLocation());
        logger.info(strings[2] + location);

        // No USB location: the node is ignored as a device
        if (deviceNode.getUSBLocation() == null) {
            logger.warn(ErrorCodes.EC_A3_009, strings[1] + deviceNode.getUniqueDeviceId()
                    + strings[0]);
            return null;
        }

        // Check if there is a connected device behind the device, in case
        // ConnectionInfo shall be updated
        int hubPort = deviceNode.getUSBLocation().getUSBHubPortNumber();
        UsbActiveDevice usbActiveDevice = null;

        if (hubPort > 1 && hubPort < 5) {
            // Try to find an active device on this location
            usbActiveDevice = findActiveDevice(deviceNode.getUniqueDeviceId());

            if (usbActiveDevice != null) {
                // There was an active device on this location, assign the
                // USB-specific port number
                connectionInfo = new ConnectionInfo(
                        strings[3] + deviceNode.getUSBLocation().getUSBHubPortNumber());

                // The found device is only kept for hub port 2
                if (deviceNode.getUSBLocation().getUSBHubPortNumber() != 2) {
                    usbActiveDevice = null;
                } else {
                    logger.info(strings[5]
                            + usbActiveDevice);
                }

            }
        }

        PhysicalLocation physicalLocation =
                PhysicalLocations.fromUsbLocation(deviceNode.getUSBLocation());
        UniqueDeviceId deviceID = deviceNode.getUniqueDeviceId();
        return new DeviceEntry(deviceID, physicalLocation, usbActiveDevice, connectionInfo);
    }

    /**
     * Attempt to locate another active device on the same physical location
     * as the provided ID.
     *
     * @param theNewDeviceID
     *            ID of device to find other active device for on the same USB port
     * @return an active device instance, or <code>null</code> if there is no
     *     active device on the same USB port or the location lookup failed.
     */
    private UsbActiveDevice findActiveDevice(final UniqueDeviceId theNewDeviceID) {
        boolean stop = false;
        List<ActiveDevice> activeDevices = deviceTracker.getActiveDevices();
        UsbActiveDevice foundUsbActiveDevice = null;

        try {
            for (Iterator<ActiveDevice> it = activeDevices.iterator(); !stop && it.hasNext();) {
                ActiveDevice activeDevice = it.next();

                // Only USB devices
                if (activeDevice instanceof UsbActiveDevice) {
                    // Get unique location on the USB system
                    PhysicalLocation testLocation =
                            PhysicalLocations.fromUsbLocation(deviceService.getUSBLocation(theNewDeviceID));
                    PhysicalLocation location = activeDevice.getPhysicalLocation();
                    logger.debug(strings[7] + location);

                    // If the locations match, we have found the device
                    if (location.equals(testLocation)) {
                        foundUsbActiveDevice = (UsbActiveDevice) activeDevice;
                        stop = true;
                    }
                }
            }
        } catch (IllegalArgumentException e) {

            logger.error(ErrorCodes.EC_A3_03F, strings[6]
                    + theNewDeviceID.toString(), e);
            return null;
        } catch (IOException e) {
            logger.error(ErrorCodes.EC_A3_044, strings[8], e);
            return null;
        }

        return foundUsbActiveDevice;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public GenericCommunicationChannel createChannel(final DeviceNode deviceNode,
            final CommunicationType theComType)
            throws java.io.IOException {
        int comTypeID = theComType.getTypeId();
        if (comTypeID == 2) {
            return new com.sonyericsson.cs.ma.fc.device.io.NullCommunicationChannel(deviceNode);
        } else if (comTypeID == 3) {
            return new com.sonyericsson.cs.ma.fc.device.io.DummyCommunicationChannel(deviceNode);
        } else if (comTypeID == 9) {
            return new BhqDeviceChannel(deviceNode);
        } else if (comTypeID == 10) {
            return new SfiDeviceChannel(deviceNode);
        } else if (comTypeID == 1) {
            return createChannelOfType(comTypeID, deviceNode);
        }
        logger.debug(strings[9] + comTypeID);
        return null;
    }

    com.sonyericsson.cs.ma.fc.device.io.MobexCommunicationChannel createChannelOfType(final int channelType,
            final DeviceNode deviceNode)
            throws IOException {
        if (channelType == 1) {
            return new com.sonyericsson.cs.ma.fc.device.io.MobexCommunicationChannel(deviceNode);
        }
        logger.debug(strings[9] + channelType);
        return null;
    }

    /**
     * Decodes a text stored in encoded form.
     *
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
