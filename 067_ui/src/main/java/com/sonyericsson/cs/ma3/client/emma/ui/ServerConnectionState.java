/*
 * Tracks whether the server connection is up and reports each change of CONNECTED_PROPERTY to
 * PropertyChangeListeners. The flag is re-read from the ConnectionMonitor passed to setSession,
 * which is called directly or through onSessionUpdate. A ReconnectController built in the
 * constructor is registered as a listener, and promptReconnect can start its thread: it
 * disconnects, asks the user on the UI thread and, on yes, starts the thread, whose task
 * repeatedly calls connect. connect and disconnect are synchronized and dereference the monitor,
 * so setSession must run before them.
 */
package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.events.SessionListener;
import com.sonyericsson.cs.ma3.serviceclient.core.events.SessionUpdate;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * State for server connection.
 */
public class ServerConnectionState
        implements SessionListener {

    /**
     * Property name passed to listeners by setConnected; assigned in the static block rather than
     * at declaration.
     */
    public static final String CONNECTED_PROPERTY;

    private final PropertyChangeSupport changeSupport;

    /**
     * Created fair, so threads waiting to fire a change are served in arrival order.
     */
    private ReentrantLock lock;

    private boolean connected;

    /**
     * Null until setSession or onSessionUpdate supplies a monitor.
     */
    private ConnectionMonitor session;

    private ReconnectController reconnector;

    /**
     * The single message text used when addListener rejects null.
     */
    private static final String strings;

    static {
        // String constants are stored XOR-encoded with a five-value key
        final String[] encoded = { "", "" };
        final int[] key = { 97, 8, 14, 12, 38 };
        final String[] decoded = new String[encoded.length];
        for( int index = 0; index < encoded.length; index++ ) {
            final char[] chars = encoded[index].toCharArray();
            for( int pos = 0; pos < chars.length; pos++ ) {
                chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
            }
            decoded[index] = new String( chars ).intern();
        }
        // Order in the encoded array matters: the first entry becomes the error message and the
        // second the property name.
        strings = decoded[0];
        CONNECTED_PROPERTY = decoded[1];
    }

    /**
     * Check if server connection state is connected or not.
     *
     * @return connected Whether or not the server connection state is connected.
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Update current connected state.
     *
     * @param connected
     */
    void setConnected( final boolean connected ) {
        // Fires only on a real change, so setting the same value twice produces one event at most.
        if( this.connected != connected ) {
            boolean wasConnected = this.connected;
            this.connected = connected;
            this.firePropertyChange( ServerConnectionState.CONNECTED_PROPERTY, wasConnected, this.connected );
        }
    }

    /**
     * Constructor
     */
    ServerConnectionState( ServiceSession session ) {
        // The listener registration at the end needs changeSupport, so it must stay after its
        // creation.
        this.reconnector = new ReconnectController( this, session );
        this.lock = new ReentrantLock( true );
        this.changeSupport = new PropertyChangeSupport( this );
        this.addListener( this.reconnector );
    }

    /**
     * Listeners run synchronously on the caller's thread while the lock is held, so one firing
     * finishes before another starts.
     */
    void firePropertyChange( final String propertyName, final boolean oldValue, final boolean newValue ) {
        this.lock.lock();
        try {
            this.changeSupport.firePropertyChange( propertyName, oldValue, newValue );
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Start connecting to server.
     *
     * @param client
     *
     * @throws ServiceException
     */
    public synchronized void connect( ServiceSession client )
            throws ServiceException {
        // Already connected sessions are left alone, so repeated calls from the reconnect task
        // cause no extra connect.
        if( !this.session.isConnected() ) {
            this.session.connect( client );
        }
    }

    /**
     * Disconnect from server
     */
    public synchronized void disconnect()
            throws ServiceException {
        if( this.session.isConnected() ) {
            this.session.disconnect();
        }
    }

    /**
     * Add listener to connection state changes.
     *
     * @param listener
     */
    public void addListener( PropertyChangeListener listener ) {
        // A null listener is refused with IllegalArgumentException before it reaches
        // PropertyChangeSupport.
        if( listener == null ) {
            throw new IllegalArgumentException( ServerConnectionState.strings );
        }
        this.changeSupport.addPropertyChangeListener( listener );
    }

    /**
     * Remove listener from connection state changes.
     *
     * @param listener
     */
    public void removeListener( PropertyChangeListener listener ) {
        this.changeSupport.removePropertyChangeListener( listener );
    }

    public void onSessionUpdate( SessionUpdate update ) {
        this.setSession( update.getMonitor() );
    }

    /**
     * Set session for this ServerConnectionState
     *
     * @param session
     */
    void setSession( final ConnectionMonitor session ) {
        this.session = session;
        this.updateConnectionState();
    }

    /**
     * Update UI to match actual connection state.
     */
    void updateConnectionState() {
        // With a monitor and alternateFlow false, connected mirrors the monitor; with no monitor
        // the state is set false.
        if( this.session != null ) {
            this.setConnected( this.session.isConnected() );
            if( !Activator.alternateFlow ) {
                return;
            }
        }
        this.setConnected( false );
    }

    public void promptReconnect() {
        try {
            // A failed disconnect is ignored so the user is still asked.
            this.disconnect();
        } catch( ServiceException e ) {
            // ignore
        }
        Display display = PlatformUI.getWorkbench().getDisplay();
        // Single-element array lets the runnable hand its answer back; syncExec returns only after
        // the dialog closes, so result[0] is set when read.
        final boolean[] result = new boolean[1];
        display.syncExec( new ReconnectPromptRunnable( this, result, display ) );
        if( result[0] ) {
            // If a reconnect thread already exists, start resets its delay and interrupts it
            // instead of creating another.
            this.reconnector.start();
        }
    }
}
