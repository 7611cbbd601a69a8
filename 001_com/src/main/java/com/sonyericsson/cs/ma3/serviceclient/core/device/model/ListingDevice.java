/*
 * Collects one SerialPortDevice connection per message payload and exposes the first one as this
 * device's connection. The constructor starts the listener, sets the state to 10 and creates a
 * disabled but connected settings controller, which is the only endpoint and the source of
 * getRequestFor's result. Unless DeviceFlags.skipChecks is set, processMessage adopts only the
 * first connection, derives the path from its mode and adds the device to the session before
 * starting the thread. getDevices hands out a copy of the stored connections.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import java.io.IOException;
import java.util.ArrayList;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.SerialPortDevice;
import com.sonyericsson.cs.ma3.serviceclient.data.ClientInfo;

/**
 * Device backed by {@link SerialPortDevice} connections, one per message id.
 */
public class ListingDevice extends BaseDevice {

	/**
	 * Assigned only in the constructor, so the endpoint array and getRequestFor always see the
	 * same instance.
	 */
	private DeviceSettings controller = null;

    public ListingDevice(String id, TagProvider p) {
        super(id, null, p);
        initListener();
        state = 10;
        controller = new DeviceSettings(labels[1] + getDisplayName(), this, 3, labels[1]);
        controller.setEnabled(false);
        controller.setConnected(true);
    }

    @Override
    protected void processMessage(DeviceMessage msg) throws IOException {
        DeviceConnection2 c = new SerialPortDevice(msg.getSource(), msg.getPath(), msg.getFlags(), true);
        // A repeated payload replaces the earlier connection under that key; if the replaced one
        // was adopted first, getConnection still returns it.
        devices.put(msg.getPayload(), c);
        if (!DeviceFlags.skipChecks) {
            // Later messages add to the map but return before startThread, so only the first
            // message starts the thread unless skipChecks is set.
            if (getConnection() != null) {
                return;
            }
            setConnection(c);
            // The path is the base path followed by the adopted connection's mode.
            setPath(getBasePath() + c.getMode());
            ServiceClientManager.getSession().addDevice(this);
        }
        startThread();
    }
    
    @Override
    public ArrayList<DeviceConnection2> getDevices() {
    	// A fresh list on each call, so callers can change it without touching the map; the
    	// connection objects themselves are shared.
    	return new ArrayList<>(devices.values());
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public String getBasePath() {
        return labels[0];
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
     * XORs each character with a key picked by its position modulo 5 (keys 47, 30, 18, 84, 109),
     * so position 6 uses key 30; the result is interned and an empty input gives an empty string.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 47;
                break;
            case 1:
                k = 30;
                break;
            case 2:
                k = 18;
                break;
            case 3:
                k = 84;
                break;
            default:
                k = 109;
                break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
