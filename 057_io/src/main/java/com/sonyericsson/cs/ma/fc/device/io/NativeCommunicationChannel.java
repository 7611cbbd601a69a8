package com.sonyericsson.cs.ma.fc.device.io;

/**
 * A channel that goes through a native library (firmware/serial/SerialFirmwareTransfer runs such a channel at its own
 * top speed). Which channels are native is named nowhere in this repository: none declares itself one.
 */
public interface NativeCommunicationChannel extends GenericCommunicationChannel {
}
