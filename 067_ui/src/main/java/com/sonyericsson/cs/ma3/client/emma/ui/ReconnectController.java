package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A separate thread which tries to reconnect to the service.
 */
class ReconnectController
        implements PropertyChangeListener {

    private static final Logger log = LoggerFactory.getLogger();

    private ServerConnectionState owner;

    private Thread thread;

    private ReconnectTask task;

    private ServiceSession client;

    private int retryDelay = 5000;

    private static final String[] strings;

    static {
        // String constants are stored XOR-encoded with a five-value key
        final String[] encoded = { "", "", "", "" };
        final int[] key = { 103, 37, 28, 59, 33 };
        final String[] decoded = new String[encoded.length];
        for( int index = 0; index < encoded.length; index++ ) {
            final char[] chars = encoded[index].toCharArray();
            for( int pos = 0; pos < chars.length; pos++ ) {
                chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
            }
            decoded[index] = new String( chars ).intern();
        }
        strings = decoded;
    }

    /**
     * Constructor
     *
     * @param owner
     * @param session
     */
    public ReconnectController( ServerConnectionState owner, ServiceSession session ) {
        this.owner = owner;
        this.client = session;
    }

    /**
     * Start the auto reconnect thread.
     */
    synchronized void start() {
        if( this.thread != null ) {
            this.task.resetDelay();
            this.thread.interrupt();
            log.warn( ReconnectController.strings[0] );
            return;
        }
        this.task = new ReconnectTask( this );
        this.thread = new Thread( this.task, ReconnectController.strings[1] );
        this.thread.setDaemon( true );
        this.thread.start();
    }

    /**
     * Stop the auto reconnect thread.
     */
    synchronized void stop() {
        if( this.thread != null ) {
            this.task.requestStop();
            this.thread.interrupt();
            this.thread = null;
            log.warn( ReconnectController.strings[2] );
        }
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt ) {
        if( evt.getPropertyName().equals( ReconnectController.strings[3] ) ) {
            final boolean newValue = (Boolean)evt.getNewValue();
            if( newValue ) {
                this.stop();
            }
        }
    }

    /**
     * Get owner of this ReconnectController.
     *
     * @return owner ServerConnectionState
     */
    static ServerConnectionState getOwner( ReconnectController reconnector ) {
        return reconnector.owner;
    }

    /**
     * Get client of this ReconnectController.
     *
     * @return client ServiceSession
     */
    static ServiceSession getClient( ReconnectController reconnector ) {
        return reconnector.client;
    }

    /**
     * Get logger attached to this ReconnectController.
     *
     * @return log Logger
     */
    static Logger getLog() {
        return ReconnectController.log;
    }

    /**
     * Get retry delay attached to this ReconnectController.
     *
     * @return retryDelay int.
     */
    static int getRetryDelay( ReconnectController reconnector ) {
        return reconnector.retryDelay;
    }
}
