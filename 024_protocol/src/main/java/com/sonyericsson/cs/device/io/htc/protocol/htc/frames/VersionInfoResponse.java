package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the VersionInfoCommand: CE version, SKU id, serial number and ROM version, in this order.
 */
public class VersionInfoResponse extends TextResponse {

    public String getCeVersion() {
        return getWord(0);
    }

    public String getSkuId() {
        return getWord(1);
    }

    public String getSerialNumber() {
        return getWord(2);
    }

    public String getRomVersion() {
        return getWord(3);
    }
}
