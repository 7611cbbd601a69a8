package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Class representing a device with a collection of open communications
 * channels.
 * <ul>
 * <li>A device can have an <i>active/current</i> channel. This represents
 * which channel is actively communicating right now
 * <li>A device can have one or more channels.
 * </ul>
 */
@com.sonyericsson.cs.generic.annotation.Exported
public abstract class ActiveDevice extends DeviceBase {

    /**
     * Texts used by this class, stored in encoded form.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""), };

    /**
     * Logger for this class.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Create a new instance.
     *
     * @param theId
     *            corresponding DeviceNode ID
     * @param theName
     *            of the device
     * @param thePhysicalLocation
     *            Physical location
     * @param theConnectionInfo
     *            connection info on how it is connected
     */
    public ActiveDevice(final UniqueDeviceId theId, final String theName,
            final PhysicalLocation thePhysicalLocation, final ConnectionInfo theConnectionInfo) {
        super(theId, theName);
        this.physicalLocation = thePhysicalLocation;
        this.connectionInfo = theConnectionInfo;
    }

    /**
     * Open all communication channels. A channel that fails to open is
     * retried once after a pause.
     * @throws IOException if it fails to open a communication channel.
     */
    public void openChannels() throws IOException {
        for (Iterator<GenericCommunicationChannel> it =
                aCommunicationChannels.values().iterator(); it.hasNext();) {
            GenericCommunicationChannel gcc = it.next();
            try {
                gcc.open();
            } catch (java.io.IOException exc) {
                logger.info(strings[0]);
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    // Ignored, the retry follows anyway
                }

                gcc.open();
            }
        }
    }

    @Override
    public GenericCommunicationChannel getActiveCommunicationChannel() {
        return activeCommunicationChannel;
    }

    @Override
    public void setActiveCommunicationChannel(final GenericCommunicationChannel theChannel) {
        logger.debug(strings[1] + theChannel);
        this.activeCommunicationChannel = theChannel;
    }

    /**
     * Add a channel to this device.
     * @param theChannel Communication channel
     */
    public abstract void addChannel(GenericCommunicationChannel theChannel);

    /**
     * Open channels and start device.
     *
     * @throws IOException if it fails to open a communication channel.
     */
    public void openChannelsAndStart() throws IOException {
        openChannels();

        GenericCommunicationChannel theActiveChannel = getActiveCommunicationChannel();

        register(getName() + theActiveChannel.getChannelIndex());
    }

    /**
     * Get the physical location.
     * @return the physical location on the system.
     */
    public PhysicalLocation getPhysicalLocation() {
        return physicalLocation;
    }

    /**
    *
    * @return the connection info object
    */
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Set the connection info for this active device.
     * @param theConnectionInfo Connection info object
     */
    protected void setConnectionInfo(final ConnectionInfo theConnectionInfo) {
        this.connectionInfo = theConnectionInfo;
    }

    /**
     * Check if any channel is available.
     * @return <code>true</code> if at least one communication channel object
     *         is available, <code>false</code> if none.
     */
    public boolean isAnyChannelPresent() {
        return !aCommunicationChannels.isEmpty();
    }

    /**
     * @param theDeviceName the device name of a channel
     * @return the channel of the device with that name, or <code>null</code>
     */
    public GenericCommunicationChannel getChannel(final String theDeviceName) {
        for (GenericCommunicationChannel channel : aCommunicationChannels.values()) {
            if (theDeviceName.equals(channel.getDeviceName())) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Remove a communications channel.
     * If the active communications channel is discarded, it will be set
     * to <code>null</code>.
     * @param theChannel the channel to discard
     */
    public void removeChannel(final GenericCommunicationChannel theChannel) {

        final GenericCommunicationChannel removedChannel =
            aCommunicationChannels.remove(theChannel.getDeviceID());

        if (activeCommunicationChannel == removedChannel) {
            setActiveCommunicationChannel(null);
        }
        if (removedChannel != null) {
            try {
                removedChannel.close();
            } catch (IOException e) {
                logger.error(ErrorCodes.EC_A3_054, strings[2], e);
            }
        }
    }

    /**
     * @return the toString text
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append(strings[3]).append(activeCommunicationChannel).append(strings[4]).append(physicalLocation)
            .append(""); //$NON-NLS-1$
        return builder.toString();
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
                    mask = 84;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Physical location for this device.
     */
    private final PhysicalLocation physicalLocation;

    /**
     * Information on how this device is connected.
     */
    private ConnectionInfo connectionInfo;

    /**
     * The active communication channel, if any.
     */
    private GenericCommunicationChannel activeCommunicationChannel;

    /**
     * Supported channels by the device.
     */
    protected Hashtable<UniqueDeviceId, GenericCommunicationChannel> aCommunicationChannels =
        new Hashtable<UniqueDeviceId, GenericCommunicationChannel>();
}
