/*
 * Computes a running CRC-16 from 0 over bytes fed in order through update or updateByte; getCrc
 * returns the current value as a signed short without resetting it.
 */
package com.sonyericsson.cs.common.link;

/**
 * CRC-16 with polynomial 0x1021 (XModem style).
 */
public class Crc16 {

    private short crc = 0;
    
    public void update(byte[] data) {
        
        for (int i = 0; i < data.length; i++) {
            
            updateByte(data[i]);
            
        }
    }
    
    public void updateByte(byte data) {
        
        int poly = 0x1021;
        
        // Narrowing to short drops the sign bits of a negative byte; starting from 0, the byte
        // 0x01 yields 0x1021.
        crc ^= (data << 8);
        
        for (int j = 8; j > 0; j--) {
            
            if ((crc & 0x08000) != 0) {
                
                crc = (short) ((crc << 1) ^ poly);
                
            } else {
                
                crc = (short) (crc << 1);
                
            }
        }
    }
    
    public short getCrc() {
        
        return crc;
        
    }
}
