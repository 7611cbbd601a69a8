package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

import java.util.ArrayList;

/**
 * A channel device: it runs the requests over the connection of the {@link DeviceHost} it belongs to.
 * Its identifier is the host's followed by its name, so {@link AbstractDevice#getParentPath(String)} gives the host's.
 */
public abstract class DataChannel extends BaseDevice {

    private final DeviceHost host;

    protected DataChannel(DeviceHost host, String hostId, String name) {
        super(hostId + '/' + name, null, host.handler);
        this.host = host;
        setOwner(host);
        setParent(host);
    }

    /**
     * A channel gets no messages of its own: its host's connection is handed to it.
     */
    @Override
    protected void processMessage(DeviceMessage message) {
    }

    @Override
    public ArrayList<DeviceConnection2> getDevices() {
        ArrayList<DeviceConnection2> list = new ArrayList<DeviceConnection2>();
        if (getConnection() != null) {
            list.add(getConnection());
        }
        return list;
    }

    @Override
    public int getKind() {
        return host.getKind();
    }

    @Override
    public String getBasePath() {
        return host.getFullPath();
    }

    /**
     * A channel has no end points of its own: its host's end point leads to it.
     */
    @Override
    public Endpoint[] getEndpoints() {
        return new Endpoint[0];
    }

    @Override
    public CoreRequest getRequestFor(Endpoint endpoint) {
        return this;
    }
}
