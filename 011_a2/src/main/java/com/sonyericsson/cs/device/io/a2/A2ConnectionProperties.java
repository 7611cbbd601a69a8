package com.sonyericsson.cs.device.io.a2;

/**
 * Stores runtime connection properties for the A2 protocol.
 * Used sequences counters per connection, maximum packet sizes and so on.
 */
@com.sonyericsson.cs.generic.j.a
public interface A2ConnectionProperties {

    /**
     * @return Application input sequence number
     */
    byte getAppInCounter();

    /**
     * @return Application output sequence number
     */
    byte getAppOutCounter();

    /**
     * @return Accessory input sequence number
     */
    byte getAccInCounter();

    /**
     * @return Accessory output sequence number
     */
    byte getAccOutCounter();

    /**
     * @return The maximum packet size for the application.
     */
    int getAppMaximumPacketSize();

    /**
     * @return The maximum packet size for the accessory.
     */
    int getAccMaximumPacketSize();

}
