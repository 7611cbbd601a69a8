package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the trigger chain leading up to the removal of a channel.
 */
@PublicApi
public abstract class ChannelRemovalListener {

    private static List<ChannelRemovalListener> listeners = new ArrayList<ChannelRemovalListener>();

    /**
     * Constructor.
     */
    public ChannelRemovalListener() {
        listeners.add( this );
    }

    /**
     * Inform all registered listeners that a channel is being removed from use.
     *
     * @param channel the {@link GenericCommunicationChannel} that no longer should be used.
     */
    public static void removeChannel( final GenericCommunicationChannel channel ) {
        for ( ChannelRemovalListener listener : listeners ) {
            listener.channelRemovedEvent( channel );
        }
    }

    /**
     * Block specifying how to handle the event. Called automatically when channel is being removed.
     *
     * @param channel the {@link GenericCommunicationChannel} that probably should not be used anymore.
     */
    protected abstract void channelRemovedEvent( final GenericCommunicationChannel channel );

}
