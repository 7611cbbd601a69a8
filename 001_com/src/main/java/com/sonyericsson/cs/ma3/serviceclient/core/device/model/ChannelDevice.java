/*
 * Turns each incoming device message into a serial connection and registers this host with the
 * session. processMessage builds a SerialDssDevice, stores it in the inherited devices map, and,
 * unless DeviceFlags.skipChecks is set, keeps only the first connection and joins the session only
 * when the device manager reports the host as not listed, before starting the worker thread. The
 * reset, prepare and on-request hooks cast the current connection to SerialDssDevice, so they rely
 * on processMessage having set one. createChannel wires a ServiceChannel to the shared settings
 * controller, which also supplies getRequestFor's result.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import java.io.IOException;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.SerialDssDevice;

/**
 * Device host backed by a {@link SerialDssDevice} connection.
 */
public class ChannelDevice extends DeviceHost {

    /**
     * Settings endpoint shared by getEndpoints, createChannel and getRequestFor; initController
     * fills it, so it is non-null once the constructor returns.
     */
    DeviceSettings controller = null;

    public ChannelDevice(String id, TagProvider p) {
        super(id, null, p);
        initController();
    }

    @Override
    protected void processMessage(DeviceMessage msg) throws IOException {
        // Read once, so both checks below see the same value for the whole call.
        boolean es = DeviceFlags.skipChecks;
        String id = msg.getPath();
        // The suffix is the message path without its first three characters; for a path "abc12"
        // the suffix is "12".
        setPath(getBasePath() + id.substring(3));
        // Does nothing when the constructor already created the controller; it guards the
        // setEnabled call that follows.
        initController();
        controller.setEnabled(true);
        SerialDssDevice c = new SerialDssDevice(msg.getSource(), id, msg.getFlags());
        // The key is always the same base path, so each message replaces the previous entry and
        // the map holds at most one connection.
        devices.put(getBasePath(), c);
        // the connection checks are bypassed when skipChecks is set
        if (!es) {
            // Only the first connection is adopted; later messages still update the map above but
            // return here without starting another thread.
            if (getConnection() != null) {
                return;
            }
            setConnection(c);
            // False when the device manager lists this host, which stops it from joining the
            // session or starting below.
            enabled = DeviceManager.getInstance().isNotListed(this);
        }
        if (!es) {
            if (!enabled) {
                return;
            }
            ServiceClientManager.getSession().addDevice(this);
        }
        // Reached for the first accepted connection, or for every message when skipChecks is set.
        startThread();
    }

    /**
     * Creates the settings controller if it does not exist yet.
     */
    private void initController() {
        if (null == controller) {
            controller = new DeviceSettings(labels[1] + getDisplayName(), this, 2,
             labels[1]);
        }
    }

    @Override
    protected void removeChannel(DeviceMessage msg) {
        // Only clears the active flag; the connection stays in the devices map and stays the host
        // connection.
        active = false;
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public String getBasePath() {
        return labels[0];
    }

    /**
     * Assumes the current connection is the SerialDssDevice set in processMessage; any other type
     * fails the cast.
     */
    @Override
    protected void onReset() {
        ((SerialDssDevice)getConnection()).resetPort();
    }

    @Override
    protected void onPrepare() {
        ((SerialDssDevice)getConnection()).prepareOpen();
    }

    @Override
    protected void applyOnRequest(boolean r) {
        SerialDssDevice d = (SerialDssDevice)getConnection();
        d.setOnReq(r);
        d.isOpen();
    }

    @Override
    public Endpoint[] getEndpoints() {
        return new Endpoint[]{controller};
    }

    @Override
    protected DataChannel createChannel(DeviceConnection2 c, String p) {
        // Stores the channel in the inherited field and then points the controller at it, so each
        // call replaces the previous channel for both.
        channel = new ServiceChannel(this, identifier, p);
        channel.setDisplayName(getDisplayName());
        channel.setConnection(c);
        controller.setChannel(channel);
        ServiceClientManager.getSession().addDevice(channel);
        return channel;
    }

    @Override
    public CoreRequest getOwner() {
        return null;
    }

    @Override
    public CoreRequest getRequestFor(Endpoint i) {
        // The endpoint argument is ignored; every endpoint maps to the controller's current
        // request.
        return controller.getCurrentRequest();
    }

    /**
     * Decoded string table.
     */
    private final static String[] labels = { decode(""), decode("") };

    /**
     * XORs each character with a key picked by its position modulo 5 (keys 2, 23, 11, 93, 40), so
     * position 7 uses key 11; the result is interned and an empty input gives an empty string.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 2;
                break;
            case 1:
                k = 23;
                break;
            case 2:
                k = 11;
                break;
            case 3:
                k = 93;
                break;
            default:
                k = 40;
                break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
