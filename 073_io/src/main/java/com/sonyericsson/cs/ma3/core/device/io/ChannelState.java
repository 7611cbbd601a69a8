package com.sonyericsson.cs.ma3.core.device.io;

/** State shared by the native channels while they wait for data. */
final class ChannelState {

    /** Non-zero switches the waiting loops of the channels to their alternate path. */
    static int waitCounter;

    private ChannelState() {
    }
}
