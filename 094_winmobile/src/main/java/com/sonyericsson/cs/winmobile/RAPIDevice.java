package com.sonyericsson.cs.winmobile;

/**
 * Contains the information about a Windows Mobile device
 *
 */
@com.sonyericsson.cs.common.c.a
public class RAPIDevice {
    // The IP Address of the device as a string.
    private String deviceIPAddress;

    // The IP Address of the Windows PC.
    private String hostIPAddress;

    // The unique device ID of the device.
    private String deviceId;

    private String deviceName;

    // The operating system version of the device.
    private int osVersionMajor;

    private int osVersionMinor;

    // Labels used by toString
    private static final String[] labels;
    static {
        String[] encoded = { "", "", "", "", "", "" };
        labels = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] buffer = encoded[n].toCharArray();
            for (int i = 0, len = buffer.length; i < len; i++) {
                buffer[i] ^= i % 5 == 0 ? 65
                        : i % 5 == 1 ? 92
                                : i % 5 == 2 ? 91
                                        : i % 5 == 3 ? 40
                                                : 91;
            }
            labels[n] = new String(buffer).intern();
        }
    }

    /**
     * Constructor to set the device parameters
     */
    public RAPIDevice(String strDeviceIPAddress, String strHostIPAddress, String strDeviceId,
            String strDeviceName, int nOSVersionMajor, int nOSVersionMinor) {
        deviceIPAddress = strDeviceIPAddress;
        hostIPAddress = strHostIPAddress;
        deviceId = strDeviceId;
        deviceName = strDeviceName;
        osVersionMajor = nOSVersionMajor;
        osVersionMinor = nOSVersionMinor;
    }

    /**
     * Constructor to set the device parameters
     *
     * @param strDeviceName
     * @param strDeviceId
     * @param nOSVersionMajor
     * @param nOSVersionMinor
     */
    public RAPIDevice(String strDeviceId, String strDeviceName, int nOSVersionMajor, int nOSVersionMinor) {
        deviceId = strDeviceId;
        deviceName = strDeviceName;
        osVersionMajor = nOSVersionMajor;
        osVersionMinor = nOSVersionMinor;
    }

    /**
     * Gets the IP Address of the device as a string.
     *
     * @return The IP address as String.
     */
    public String getDeviceIPAddress() {
        return deviceIPAddress;
    }

    /**
     * Gets the IP Address of the host Windows PC as a String.
     *
     * @return The IP address as String.
     */
    public String getHostIPAddress() {
        return hostIPAddress;
    }

    /**
     * Gets the unique device ID of the device.
     *
     * @return The device ID as a String.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Gets the unique device name of the device.
     *
     * @return The device Name as a String.
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Gets the major operating system version of the device.
     *
     * @return The operating system version major.
     */
    public int getOSVersionMajor() {
        return osVersionMajor;
    }

    /**
     * Gets the minor operating system version of the device.
     *
     * @return The operating system version minor.
     */
    public int getOSVersionMinor() {
        return osVersionMinor;
    }

    /**
     * Get a string with the device information
     *
     * @return The device info string.
     */
    @Override
    public String toString() {
        StringBuffer strDeviceInformation = new StringBuffer(256);
        strDeviceInformation.append(labels[1]).append(deviceIPAddress).append("\n");
        strDeviceInformation.append(labels[2]).append(hostIPAddress).append("\n");
        strDeviceInformation.append(labels[3]).append(deviceName).append("\n");
        strDeviceInformation.append(labels[0]).append(deviceId)
                .append("\n");
        strDeviceInformation.append(labels[5]).append(osVersionMajor).append("\n");
        strDeviceInformation.append(labels[4]).append(osVersionMinor).append("\n");
        return strDeviceInformation.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RAPIDevice other = (RAPIDevice) obj;
        return other.getDeviceId().equals(deviceId);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
        return result;
    }
}
