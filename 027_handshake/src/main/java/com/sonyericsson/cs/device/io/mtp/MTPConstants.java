package com.sonyericsson.cs.device.io.mtp;

/**
 * Constants of the MTP devices.
 */
public final class MTPConstants {

    /**
     * The USB ids of the devices that speak MTP, each as {@code VidPid.toString()} upper-cased ("VVVV:PPPP"), the key
     * their handshakes are registered under. The code names none of them; none is listed.
     */
    public static final String[] MTP_VIDPIDS = {};

    private MTPConstants() {
    }
}
