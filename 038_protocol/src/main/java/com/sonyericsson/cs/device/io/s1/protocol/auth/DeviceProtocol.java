package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.frames.response.ConfigResponse;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.util.Properties;

/**
 * What the S1 protocol knows of the device on a channel: the frame size it takes and the version and type its
 * configuration names (the properties {@value #VERSION} and {@value #DEVICE_TYPE}).
 */
public final class DeviceProtocol {

    /**
     * The configuration property that holds the protocol version.
     */
    public static final String VERSION = "VER";

    /**
     * The configuration property that holds the device type.
     */
    public static final String DEVICE_TYPE = "TYPE";

    /**
     * The largest frame payload, in bytes.
     */
    public static final int MAX_FRAME_LENGTH = 0x10000;

    public static int mode;

    public static int counter;

    private static final DeviceProtocol INSTANCE = new DeviceProtocol();

    private DeviceProtocol() {
    }

    public static DeviceProtocol getInstance() {
        return INSTANCE;
    }

    /**
     * @return the frame size of the channel
     */
    public DeviceInfo getFrameReader(final GenericCommunicationChannel channel) {
        return getDeviceInfo(channel);
    }

    /**
     * @return the information of the configuration last received on the channel
     */
    public DeviceInfo request(final GenericCommunicationChannel channel) {
        return getDeviceInfo(channel);
    }

    public DeviceInfo getDeviceInfo(final GenericCommunicationChannel channel) {
        ConfigResponse config = ConfigReader.cached(channel);
        return new DeviceInfo(config == null ? new Properties() : config.getProperties());
    }

    /**
     * @return the version the properties name, "0" if none
     */
    public String getVersionNumber(final Properties properties) {
        return properties.getProperty(VERSION, "0");
    }

    /**
     * The information of one device.
     */
    public static final class DeviceInfo {

        private final Properties properties;

        DeviceInfo(final Properties properties) {
            this.properties = properties;
        }

        public int getLength() {
            return MAX_FRAME_LENGTH;
        }

        public String getVersion() {
            return properties.getProperty(VERSION, "");
        }

        public String getDeviceType() {
            return properties.getProperty(DEVICE_TYPE, "");
        }
    }
}
