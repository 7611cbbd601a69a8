package com.sonyericsson.cs.ma.fc.device.info;

/**
 * An extra device of the device definitions, matched by one device instance property.
 */
public interface ExtraDeviceInfo {

    /**
     * @return the matched property, one of the DeviceInstanceMatch MATCH_* values
     */
    int getProperty();

    /**
     * @return the string to match for the property value
     */
    String getMatchString();
}
