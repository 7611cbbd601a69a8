package com.sonyericsson.cs.ma3.serviceclient.core.transactionid;

import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;

/**
 * Device identifiers used to create SECS transaction id.
 */
public class DeviceIdentity {
    private static final String[] strings = { decode(""), decode("") };

    private final String clientId;

    private final long timestamp;
    private final DeviceID<?> deviceId;

    public DeviceIdentity(final String clientId, final long timestamp, DeviceID<?> deviceId) {
        this.clientId = clientId;
        this.timestamp = timestamp;
        this.deviceId = deviceId;
    }

    // Decodes an XOR-encoded string constant.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns DeviceIdentity based on the given ServiceConfig
     *
     * @param serviceConfig the configuration to read the device identifiers from
     *
     * @return DeviceIdentity or null if neither a valid IMEI nor a valid MEID is found
     */
    public static DeviceIdentity fromDeviceInfo(ServiceConfig serviceConfig) {
        String clientId = SessionStore.getInstance().getMachineId();
        DeviceID<?> deviceId = IMEI.createImeiIfValid(serviceConfig.getValue(strings[0]));
        if (deviceId == null) {
            deviceId = MEID.createMeidIfValid(serviceConfig.getValue(strings[1]));
            if (deviceId == null) {
                return null;
            }
        }
        long timestamp = serviceConfig.getSessionContext().getTimestamp();
        return new DeviceIdentity(clientId, timestamp, deviceId);
    }

    /**
     * Returns DeviceIdentity based on an IMEI or MEID string
     *
     * @param timestamp the timestamp of the identity
     * @param imei the IMEI or MEID of the device
     *
     * @return DeviceIdentity or null if the string is neither a valid IMEI nor a valid MEID
     */
    public static DeviceIdentity fromIdentifiers(long timestamp, String imei) {
        String clientId = SessionStore.getInstance().getMachineId();
        DeviceID<?> deviceId = IMEI.createImeiIfValid(imei);
        if (deviceId == null) {
            deviceId = MEID.createMeidIfValid(imei);
        }
        return deviceId == null ? null : new DeviceIdentity(clientId, timestamp, deviceId);
    }

    public String getClientId() {
        return clientId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public DeviceID<?> getDeviceId() {
        return deviceId;
    }
}
