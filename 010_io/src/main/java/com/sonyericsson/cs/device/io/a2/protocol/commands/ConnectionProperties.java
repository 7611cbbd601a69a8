package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;

/**
 * Implementation of the A2ConnectionProperties interface.
 * 
 */
public class ConnectionProperties implements A2ConnectionProperties {
    
    /**
     * The incoming counter for acc frames.
     */
    private byte accInCounter;
    
    /**
     * The outgoing counter for acc frames.
     */
    private byte accOutCounter;
    
    /**
     * The incoming counter for application frames.
     */
    private byte appInCounter;
    
    /**
     * The outgoing counter for application frames.
     */
    private byte appOutCounter;
    
    /**
     * The maximum packet size for acc frames.
     */
    private int accMaximumPacketSize;
    
    /**
     * The maximum packet size for application frames.
     */
    private int appMaximumPacketSize;
    
    /**
     * Creates an instance of the ConnectionProperties class
     * 
     * @param accInCounter
     *            Counter for received acc frames
     * @param accOutCounter
     *            Counter for transmitted acc frames
     * @param appInCounter
     *            Counter for received application frames
     * @param appOutCounter
     *            Counter for transmitted application frames
     * @param accMaximumPacketSize
     *            The maximum packet size for an acc frame
     * @param appMaximumPacketSize
     *            The maximum packet size for an application frame
     */
    public ConnectionProperties(byte accInCounter, byte accOutCounter, byte appInCounter, byte appOutCounter,
        int accMaximumPacketSize, int appMaximumPacketSize) {
        this.accInCounter = accInCounter;
        this.accOutCounter = accOutCounter;
        this.appInCounter = appInCounter;
        this.appOutCounter = appOutCounter;
        this.accMaximumPacketSize = accMaximumPacketSize;
        this.appMaximumPacketSize = appMaximumPacketSize;
    }
    
    /**
     * @return The incoming counter for acc frames
     */
    @Override
    public byte getAccInCounter() {
        return accInCounter;
    }
    
    /**
     * @return The outgoing counter for acc frames
     */
    @Override
    public byte getAccOutCounter() {
        return accOutCounter;
    }
    
    /**
     * @return The incoming counter for application frames
     */
    @Override
    public byte getAppInCounter() {
        return appInCounter;
    }
    
    /**
     * @return The outgoing counter for application frames
     */
    @Override
    public byte getAppOutCounter() {
        return appOutCounter;
    }
    
    /**
     * @return The maximum packet size for acc frames.
     */
    @Override
    public int getAccMaximumPacketSize() {
        return accMaximumPacketSize;
    }
    
    /**
     * @return The maximum packet size for application frames.
     */
    @Override
    public int getAppMaximumPacketSize() {
        return appMaximumPacketSize;
    }
    
}
