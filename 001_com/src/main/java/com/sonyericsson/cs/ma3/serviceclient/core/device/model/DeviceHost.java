package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A device that hosts a channel device over its one connection: the host's reader thread
 * ({@link ReaderTask}) prepares the connection and hands it on to the channel that
 * {@link #createChannel(DeviceConnection2, String)} makes; the channel runs the requests.
 */
public abstract class DeviceHost extends BaseDevice {

    /** The channel device made over this host's connection, or null. */
    protected DataChannel channel = null;

    /** True while the reader thread serves the connection. */
    boolean running = false;

    public DeviceHost(String id, String name, TagProvider h) {
        super(id, name, h);
        initListener();
    }

    @Override
    public ArrayList<DeviceConnection2> getDevices() {
        return new ArrayList<DeviceConnection2>(devices.values());
    }

    /**
     * Starts the reader thread of this host.
     */
    @Override
    public void startThread() {
        thread = new DeviceThread(this, new ReaderTask(this));
        thread.start();
    }

    /**
     * Serves the connection once: while no channel is made, the connection is prepared and a channel is
     * made over it and started; then waits for the next message of the device.
     *
     * @param com the connection of this host
     */
    void processConnection(DeviceConnection2 com) {
        if (channel == null) {
            try {
                onPrepare();
            } catch (final IOException ex) {
                getLogger().logDebug(ex.getMessage(), handler);
                running = false;
                return;
            }
            createChannel(com, Integer.toString(com.getMode())).startThread();
        }
        waitForSignal(1000L);
    }

    protected abstract void onReset() throws IOException;

    protected abstract void onPrepare() throws IOException;

    protected abstract void applyOnRequest(boolean r);

    /**
     * Makes the channel device over the given connection.
     *
     * @param c the connection the channel uses
     * @param p the name of the channel under this host
     * @return the channel
     */
    protected abstract DataChannel createChannel(DeviceConnection2 c, String p);
}
