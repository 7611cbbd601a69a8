package com.sonyericsson.cs.device.io.a2.protocol.commands;

/**
 * The state of a connection that the protocol reads and restores: its sequence counters, its packet size and the
 * commands it takes.
 */
public interface CommandValidator {

    boolean isValid(byte commandCode);

    byte getInCounter();

    byte getOutCounter();

    void setCounters(byte inCounter, byte outCounter);

    void resetSequenceCounter();

    int getMaximumPacketSize();

    void setMaximumPacketSize(int maximumPacketSize);
}
