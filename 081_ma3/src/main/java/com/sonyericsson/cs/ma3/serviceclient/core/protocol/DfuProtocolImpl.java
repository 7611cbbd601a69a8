package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.tess.api.protocols.dfu.DFUProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

/**
 * The DFU (device firmware upgrade) protocol a service gets for the device of its session.
 */
class DfuProtocolImpl implements DFUProtocol {

    private final Device device;

    private final ProgressMonitor progressMonitor;

    DfuProtocolImpl(final Device device, final ProgressMonitor progressMonitor) {
        this.device = device;
        this.progressMonitor = progressMonitor;
    }
}
