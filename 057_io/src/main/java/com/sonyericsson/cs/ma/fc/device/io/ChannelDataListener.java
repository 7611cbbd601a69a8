package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * Listener for ChannelDataEvents.
 * 
 */
@PublicApi
public interface ChannelDataListener {

    /**
     * Does what you would want to do with the event.
     * 
     * @param dataEvent The Channel Data Event.
     */
    abstract void handleDataEvent( final ChannelDataEvent dataEvent );

}
