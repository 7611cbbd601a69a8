/*
 * Declares the Java side of the native flashing library. Each protected native method takes a
 * channel handle as a long, and BhqFlashController, in the same package, calls them after widening
 * its int handle to an unsigned long and turns their IOExceptions into logged channel errors.
 */
package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.generic.obfuscation.KeepName;

import java.io.IOException;

@KeepName
public class BHQFlashNativeLayer 
{
    /**
     * BhqProtocolImpl passes ONLINE, DO_REBOOT and SHUTDOWN to the session for startup, reset and
     * shutdown.
     */
    public static final int STATE_CHANGE_FTM_TO_DOWNLOAD = 0;
    public static final int STATE_CHANGE_FTM_TO_ONLINE = 1;
    public static final int STATE_CHANGE_FTM_TO_SHUTDOWN = 2;
    public static final int STATE_CHANGE_DOWNLOAD_TO_FTM = 3;
    public static final int STATE_CHANGE_FTM_DO_REBOOT = 4;
    /**
     * NV item numbers written by resetCounters, which pads each value into a 128-byte buffer
     * before writing.
     */
    public static final int NV_ITEM_CALLTIME = 0x35;
    public static final int NV_ITEM_SLIDER = 0x61b2;

    public BHQFlashNativeLayer(){
    }
    
    protected native boolean cleanup();

    /**
     * The handle arrives as an unsigned 32-bit value, so an int handle of -1 is seen here as
     * 4294967295.
     */
    protected native boolean connect(long p_channel_handle) throws IOException;

    protected native String getInfo(long p_channel_handle) throws IOException;
    
    protected native boolean openFlashStream(long p_channel_handle)
    throws IOException;
    
    protected native boolean openSimlockStream(long p_channel_handle, byte[] p_simlock_key,
    int p_key_len) 
    throws IOException;
    
    protected native boolean writeStream(long p_channel_handle, byte[] p_buffer, int p_nbr)
    throws IOException;
    
    protected native boolean closeStream(long p_channel_handle)
    throws IOException;

    protected native boolean changeState(long p_channel_handle, int p_state)
    throws IOException;
    
    protected native byte[] getNVItemData(long p_channel_handle,int p_item_nr)
    throws IOException;
    
    protected native boolean setNVItemData(long p_channel_handle, int p_item_nr, byte[] p_data)
    throws IOException;
    
    protected native boolean disconnect(long p_channel_handle)
    throws IOException;
    
    protected native byte[] getDRMStatus(long p_channel_handle)
    throws IOException;
    
}
