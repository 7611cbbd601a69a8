package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device whose contact to the phone can be switched on and off.
 */
public interface ContactDevice {

    /**
     * @param enabled switch the contact on or off
     */
    void setContactEnabled(boolean enabled);
}
