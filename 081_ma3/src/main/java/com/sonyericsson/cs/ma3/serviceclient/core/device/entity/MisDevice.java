package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The connector box whose phone port can be powered on and off.
 */
public interface MisDevice extends ConnectorDevice {

    /**
     * @return <code>true</code> if the phone port is powered
     */
    boolean isPowered();

    /**
     * @param powered power the phone port on or off
     */
    void setPowered(boolean powered);
}
