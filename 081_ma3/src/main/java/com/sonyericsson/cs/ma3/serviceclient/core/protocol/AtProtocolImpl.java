package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.ma.tess.api.protocols.at.ATProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

/**
 * The AT protocol a service gets for the device of its session.
 */
class AtProtocolImpl implements ATProtocol {

    private final Device device;

    AtProtocolImpl(final Device device) {
        this.device = device;
    }
}
