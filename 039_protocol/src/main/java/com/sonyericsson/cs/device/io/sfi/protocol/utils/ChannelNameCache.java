/*
 * Caches one name per communication channel, read through the shared FlashController, and passes
 * state-change, connect and disconnect requests for a channel's index on to that controller. A
 * single instance is created lazily by getInstance. Channel removal events drop cached names, so a
 * later lookup reads the name again.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelRemovalListener;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChannelNameCache extends ChannelRemovalListener {

    // Names read per channel; an entry is dropped when its channel is removed
    private Map<GenericCommunicationChannel,String> channelNames = new HashMap<GenericCommunicationChannel,String>();
    private static ChannelNameCache instance;
    private static LoggerInterface logger = LoggingHandler.createLogger();
    private FlashController keyProvider;
    
    private static final String logPrefix = "";
    
    /**
     * Private, so instances come only from getInstance.
     */
    private ChannelNameCache(){
        keyProvider = FlashController.getInstance();
    }
    
    /**
     * Builds a new array on each call, so a caller changing it does not affect other callers.
     */
    public byte[] getKey() {
        return new byte[]{0, -105, -121, -124, 125};
    }
    
    public synchronized static ChannelNameCache getInstance(){
        if (instance == null)
            instance = new ChannelNameCache();
        
        return instance;
    }
    
    /**
     * The first call for a channel reads the name by channel index and caches it. Later calls
     * return the cached value. If readInfo throws, nothing is cached. A null name is cached too,
     * because containsKey decides.
     */
    public String getChannelName(GenericCommunicationChannel source) throws ChannelException{
       String returnValue = "";
       
       if (!channelNames.containsKey(source)){
           String name = keyProvider.readInfo(source.getChannelIndex());
           channelNames.put(source, name);
           logger.debug(logPrefix + name);
       }
       
       returnValue = (String) channelNames.get(source);
       
       return returnValue;
    }
    
    /**
     * Passes the channel's index and the given index to changeState and returns its result.
     */
    public boolean checkChannelIndex(GenericCommunicationChannel source, int index) throws ChannelException{
        return keyProvider.changeState(source.getChannelIndex(),index);
    }
    
    public boolean checkDeviceChannel(GenericCommunicationChannel source) throws IOException{
        return keyProvider.connect(source.getDeviceName(), source.getChannelIndex());
    }
    /**
     * Disconnects by channel index only and returns the controller's result.
     */
    public boolean checkChannel(GenericCommunicationChannel source) throws IOException{
        return keyProvider.disconnect(source.getChannelIndex());
    }

    @Override
    public void channelRemovedEvent(GenericCommunicationChannel channel) {
        channelNames.remove(channel);
    }
}
