package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

/**
 * Base of the devices the device manager creates: the device node's id, a name, and the state the
 * user interface reads (registered, enabled, time stamp of the last change).
 */
public abstract class DeviceBase implements Device, DeviceReference {

    private final UniqueDeviceId id;
    private final String name;
    private String registeredName;
    private boolean enabled = true;
    private long timestamp;

    /**
     * @param theId the id of the device node
     * @param theName the name of the device
     */
    protected DeviceBase(final UniqueDeviceId theId, final String theName) {
        this.id = theId;
        this.name = theName;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * @param theChannel the channel the device talks on from now
     */
    public abstract void setActiveCommunicationChannel(GenericCommunicationChannel theChannel);

    /**
     * @return the id of the device node
     */
    public UniqueDeviceId getId() {
        return id;
    }

    /**
     * @return the name of the device
     */
    public String getName() {
        return name;
    }

    /**
     * @return the name the device was registered under, <code>null</code> when not connected
     */
    public String getRegisteredName() {
        return registeredName;
    }

    @Override
    public String getDeviceType() {
        return getClass().getSimpleName();
    }

    /**
     * Register the started device under a name: from now it is connected.
     * @param theRegisteredName the name
     */
    protected void register(final String theRegisteredName) {
        this.registeredName = theRegisteredName;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public boolean isConnected() {
        return registeredName != null;
    }

    /**
     * Disconnect the device: it is no longer registered.
     */
    public void disconnect() {
        registeredName = null;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Let the device be used.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * Keep the device from being used.
     */
    public void disable() {
        enabled = false;
    }

    /**
     * @return <code>true</code> if the device may be used
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param theTimestamp the time of the last change
     */
    public void setTimestamp(final long theTimestamp) {
        this.timestamp = theTimestamp;
    }

    /**
     * @return the time of the last change of the device
     */
    public long getTimestamp() {
        return timestamp;
    }
}
