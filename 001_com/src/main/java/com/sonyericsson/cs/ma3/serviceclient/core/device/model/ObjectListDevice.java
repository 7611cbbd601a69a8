/*
 * Collects one BufferedDeviceConnection per message payload and exposes the first one as this
 * device's connection. The constructor starts the listener, sets the state to 1 and creates a
 * disabled but connected settings controller, which is the only endpoint and the source of
 * getRequestFor's result. Unless DeviceFlags.skipChecks is set, processMessage adopts only the
 * first connection, derives the path from its mode and adds the device to the session before
 * starting the thread. removeChannel drops a connection by payload, and getDevices returns a copy
 * of whatever remains.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import java.io.IOException;
import java.util.ArrayList;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.BufferedDeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.data.ClientInfo;

/**
 * Device backed by {@link BufferedDeviceConnection} connections, one per message id.
 */
public class ObjectListDevice extends BaseDevice {

	/**
	 * Assigned only in the constructor, so the endpoint array and getRequestFor always see the
	 * same instance.
	 */
	private DeviceSettings controller = null;
	
    public ObjectListDevice(String id, TagProvider p) {
        super(id, null, p);
        initListener();
        state = 1;
        // Label index 0 serves both as the name prefix and as the last argument, while the base
        // path uses index 1.
        controller = new DeviceSettings(labels[0] + getDisplayName(), this, 3, labels[0]);
        controller.setEnabled(false);
        controller.setConnected(true);
    }

    @Override
    protected void processMessage(DeviceMessage msg) throws IOException {
        DeviceConnection2 c = new BufferedDeviceConnection(msg.getSource(), msg.getPath(), msg.getFlags(), true);
        // Keyed by payload, so a message with a payload already present replaces that entry.
        devices.put(msg.getPayload(), c);
        if (!DeviceFlags.skipChecks) {
            // Later messages only add to the map and return before startThread, unless skipChecks
            // is set.
            if (getConnection() != null) {
                return;
            }
            setConnection(c);
            setPath(getBasePath() + c.getMode());
            ServiceClientManager.getSession().addDevice(this);
        }
        startThread();
    }
    
    @Override
    protected void removeChannel(DeviceMessage msg) {
        // Only the payload's map entry goes; the host connection is not cleared and the thread is
        // not stopped here.
        devices.remove(msg.getPayload());
    }
    
    @Override
    public ArrayList<DeviceConnection2> getDevices() {
    	// A fresh list on each call, so callers can change it without touching the map; the
    	// connection objects are shared.
    	ArrayList<DeviceConnection2> a = new ArrayList(devices.values());
    	return a;
    }

    @Override
    public int getKind() {
        return 8;
    }

    @Override
    public String getBasePath() {
    	return labels[1];
    }

	@Override
	public Endpoint[] getEndpoints() {
        return new Endpoint[] {controller};
	}

	@Override
	public CoreRequest getOwner() {
        return null;
	}

	public ClientInfo resolveResult(Endpoint r) {
		return null;
	}

    @Override
    public CoreRequest getRequestFor(Endpoint i) {
        // The endpoint argument is ignored; the controller's device is returned for any endpoint.
        return controller.getDevice();
    }
    
    /**
     * Decoded string table.
     */
    private final static String[] labels = { decode(""), decode("") };

    /**
     * XORs each character with a key picked by its position modulo 5 (keys 20, 106, 66, 2, 55), so
     * position 8 uses key 2; the result is interned and an empty input gives an empty string.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 20;
                break;
            case 1:
                k = 106;
                break;
            case 2:
                k = 66;
                break;
            case 3:
                k = 2;
                break;
            default:
                k = 55;
                break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
    
}
