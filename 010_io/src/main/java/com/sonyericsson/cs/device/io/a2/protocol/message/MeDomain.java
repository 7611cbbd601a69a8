package com.sonyericsson.cs.device.io.a2.protocol.message;

import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * The mobile equipment domain of a device in protrom mode: the code of its platform data.
 */
public class MeDomain {

    private final int code;

    private MeDomain(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MeDomain parse(byte[] platformData) throws RemoteErrorException {
        if (platformData.length < 1) {
            throw new RemoteErrorException("no platform data");
        }
        return new MeDomain(platformData[0] & 0xFF);
    }
}
