package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma.tess.api.device.TessDevice;

/**
 * The device of the session as a TESS service sees it.
 */
public class TessDeviceImpl implements TessDevice {

    private final Device device;

    public TessDeviceImpl(final Device device) {
        this.device = device;
    }
}
