package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import com.sonyericsson.cs.ma3.client.config.ValueSource;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

import java.io.IOException;

/**
 * The source of the built-in values of a script runner's client configuration: the connection of the
 * device the script runs against (read without taking any data from it), the runner's data store and the device
 * session's attributes.
 */
public class RunnerClientListener implements ValueSource {

    private final ScriptRunner runner;

    private final DeviceContext session;

    /**
     * @param runner the runner whose client configuration reads the values
     * @param session the session of the device the runner runs against
     */
    public RunnerClientListener(ScriptRunner runner, DeviceContext session) {
        this.runner = runner;
        this.session = session;
    }

    private DeviceConnection2 connection() {
        return runner.getDevice().getConnection();
    }

    @Override
    public boolean isAvailable() {
        try {
            return connection() != null && connection().isOpen();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getName() {
        return connection() == null ? "" : connection().getDisplayName();
    }

    /**
     * @return the value the script stored under the name, null when there is none
     */
    @Override
    public byte[] readBytes(String name) {
        return runner.loadData(name);
    }

    /**
     * @return the device session's attribute of that name as bytes, empty when it is not set
     */
    @Override
    public byte[] readEncodedBytes(String name) {
        String value = session.getAttribute(name);
        return value == null ? new byte[0] : value.getBytes();
    }

    /**
     * @return the raw location of the device connection (where it is attached), empty when there is none
     */
    @Override
    public byte[] readRawBytes() {
        String location = connection() == null ? null : connection().getRawLocationInfo();
        return location == null ? new byte[0] : location.getBytes();
    }

    @Override
    public String getHost() {
        return connection() == null ? "" : connection().getHost();
    }

    /** The device connection has no user. */
    @Override
    public String getUser() {
        return "";
    }

    /** The device connection has no port number. */
    @Override
    public int getPort() {
        return 0;
    }

    /** The device connection has no time-out of its own. */
    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public String getPath() {
        return connection() == null ? "" : connection().getUrl();
    }

    /** The device connection has no secret. */
    @Override
    public String getSecret() {
        return "";
    }

    @Override
    public int getMode() {
        return connection() == null ? 0 : connection().getMode();
    }

    /**
     * @return the block size of the device connection, 0 when it can't be read
     */
    @Override
    public int getLimit() {
        try {
            return connection() == null ? 0 : connection().getBlockSize();
        } catch (IOException e) {
            return 0;
        }
    }
}
