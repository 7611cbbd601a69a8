/*
 * Holds the settings of one endpoint of a device: name, type, a path prefix, enabled and connected
 * flags, plus an optional parent device and data channel. The full path is the prefix followed by
 * the device's full path. getCurrentRequest prefers the data channel over the device once one is
 * set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;

public class DeviceSettings implements Endpoint {
    private String name;
    private AbstractDevice device;
    private int type;
    private String prefix;
    private AbstractDevice parent;
    private boolean enabled;
    private boolean connected;
    private DataChannel channel;

    public DeviceSettings(String n, AbstractDevice d, int t, String p) {
        this.name = n;
        this.device = d;
        this.type = t;
        this.prefix = p;
    }

    public void setParent(AbstractDevice p) {
        this.parent = p;
        // Setting a parent marks the endpoint connected and null marks it disconnected; a later
        // setConnected call can override this.
        this.connected = (p != null);
    }

    @Override
    public String getFullPath() {
        return getPrefix() + device.getFullPath();
    }

    @Override
    public String getName() {
        return name;
    }

    public AbstractDevice getParent() {
        return parent;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setEnabled(boolean settings) {
        enabled = settings;
    }

    public void setConnected(boolean c) {
        connected = c;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * Outside debug mode the endpoint is ready only if enabled and not yet connected: enabled true
     * with connected true gives false. Debug mode ignores connected.
     */
    public boolean isReady() {
        boolean forDevice = AbstractDevice.debugMode;
        if (forDevice) {
            return enabled;
        }
        return enabled && !connected;
    }

    public void setChannel(DataChannel c) {
        this.channel = c;
    }

    /**
     * @return the channel made over the device, or the device itself while it has none
     */
    public CoreRequest getCurrentRequest() {
        if (channel == null) {
            return device;
        }
        return channel;
    }

    @Override
    public CoreRequest getDevice() {
        return device;
    }
}
