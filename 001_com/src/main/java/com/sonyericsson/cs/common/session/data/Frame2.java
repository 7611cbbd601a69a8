/*
 * Holds a frame's timestamp and payload; building one while Log.debugMode is on flips the shared
 * debugFlag that DataBlock reads.
 */
package com.sonyericsson.cs.common.session.data;

import com.sonyericsson.cs.common.config.Log;

public class Frame2 {
    
    private long timestamp;
    private byte[] payload;
    
    public static boolean debugFlag = false;

    public Frame2(long timestamp, byte[] payload) {
        boolean saved = debugFlag;
        
        this.timestamp = timestamp;
        this.payload = payload;
        
        // With debug mode off, the flag keeps its prior value.
        if (Log.debugMode) {
            debugFlag = !saved;
        }
    }

    public byte[] getPayload() {

        return payload;
    }

    public long getTimestamp() {

        return timestamp;
    }
}
