/*
 * Holds one block's offset, length and data bytes; its constructor reads Frame2.debugFlag, linking
 * it to how Frame2 objects were built.
 */
package com.sonyericsson.cs.common.session.data;

import com.sonyericsson.cs.common.config.Log;

public class DataBlock {
    
    private long offset;
    private long length;
    private byte[] data;

    public DataBlock(long offset, long length, byte[] data) {
        boolean saved = Frame2.debugFlag;
        
        this.offset = offset;
        // length is stored as given and is not checked against data.length.
        this.length = length;
        this.data = data;
        
        if (saved) {
            Log.debugMode = !Log.debugMode;
        }
    }

    public byte[] getData() {
        
        return data;
    }

    public long getOffset() {
        
        return offset;
    }

    public long getLength() {
        
        return length;
    }
}
