/*
 * Shared byte values for frame building: the type codes that FrameReader switches on, the status
 * codes, the marker byte, and a prebuilt four-byte header.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

/**
 * Defines general constants for frame construction.
 */
public interface FrameConstants {

    byte[] headerBytes = createHeaderBytes();
    byte[] emptyBytes = new byte[] {};

    byte typeData = 0x01;
    byte typeSetup = (byte) 0xfb;
    byte typeAck = 0x06;
    byte typeCommand = 0x07;

    byte statusOk = 0x00;
    byte statusBusy = 0x01;
    byte statusError = 0x02;

    byte markerByte = (byte) 0xee;

    static byte[] createHeaderBytes() {
        // Byte 2 is never assigned, so it keeps the 0 it gets when the array is created.
        byte[] headerBytes = new byte[4];
        headerBytes[0] = 1;
        headerBytes[1] = FrameConstants.statusError;
        headerBytes[3] = FrameConstants.markerByte;
        return headerBytes;
    }
}
