package com.sonyericsson.cs.device.io.mtp.protocol.b;

import com.sonyericsson.cs.ma.fc.device.io.ChannelRemovalListener;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for all the different device sessions.
 * 
 */
public class SessionRegistry extends ChannelRemovalListener {

    private Map<GenericCommunicationChannel, DeviceSession> sessions =
            new HashMap<GenericCommunicationChannel, DeviceSession>();
    private static SessionRegistry instance;

    private SessionRegistry() {
    }

    /**
     * Get the registry instance. Will instantiate the instance if not existing already
     * 
     * @return the registry instance
     */
    public static synchronized SessionRegistry getInstance() {
        
        if (instance == null) {
            instance = new SessionRegistry();
        }
        
        return instance;
    }

    /**
     * Get the session for a specific communication channel (device). Will instantiate the session object if
     * not existing already
     * 
     * @param channel
     *            the device communication channel
     * @return the device session
     */
    public synchronized DeviceSession getSession(GenericCommunicationChannel channel) {
        
        if (!sessions.containsKey(channel)) {
            String id = channel.getDeviceID().getUniqueDeviceId();
            DeviceSession ds = new DeviceSession(id);
            sessions.put(channel, ds);
        }
        final DeviceSession session = sessions.get(channel);
        
        return session;
    }

    @Override
    public void channelRemovedEvent(GenericCommunicationChannel channel) {
        sessions.remove(channel);
    }

}
