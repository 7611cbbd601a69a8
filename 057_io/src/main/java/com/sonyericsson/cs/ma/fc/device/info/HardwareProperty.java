package com.sonyericsson.cs.ma.fc.device.info;

/**
 * A named hardware property of a device, such as its hardware ID.
 */
public interface HardwareProperty {

    /**
     * @return the name of the property
     */
    String getName();

    /**
     * @return the value of the property
     */
    String getValue();
}
