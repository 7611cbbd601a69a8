package com.sonyericsson.cs.device.io.dfu.protocol;

/**
 * The states of a USB DFU device, as its status reports them.
 */
public enum DFUState {
    APP_IDLE, APP_DETACH, DFU_IDLE, DFU_DNLOAD_SYNC, DFU_DNBUSY, DFU_DNLOAD_IDLE, DFU_MANIFEST_SYNC, DFU_MANIFEST,
    DFU_MANIFEST_WAIT_RESET, DFU_UPLOAD_IDLE, DFU_ERROR, UNKNOWN
}
