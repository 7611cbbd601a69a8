/*
 * Contract for turning a raw byte array into a Packet, signalling unparseable input with
 * StatusException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

public interface PacketParser {

    Packet parse(byte[] data, LogContext logContext) throws StatusException;
}
