package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.TagProvider;

/**
 * The device of type 4 (the tertiary USB id): a device with its own port, found by the start-up scan, whose
 * connection is opened over that port when its channel is handed on, as a {@link ListingDevice} opens its own.
 */
public class DeviceConnection2 extends ListingDevice {

    /**
     * @param id the device id (its descriptor's id)
     * @param port the port of the device
     * @param p the log tags of the device
     */
    public DeviceConnection2(String id, String port, TagProvider p) {
        super(id, p);
        setPath(getBasePath() + port);
    }

    @Override
    public int getKind() {
        return 4;
    }
}
