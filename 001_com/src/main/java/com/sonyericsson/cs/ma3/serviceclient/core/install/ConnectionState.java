package com.sonyericsson.cs.ma3.serviceclient.core.install;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

/**
 * The state of the client's own installation towards the server: whether the client may talk to the server,
 * whether a newer client build has been announced, and the lock its install triggers take while the client's
 * files are brought up to date.
 */
public class ConnectionState
{
    private static ConnectionState instance = null;

    /** False once the client must not talk to the server any more. */
    private boolean enabled = true;

    /** True once a newer client build has been announced. */
    private boolean available = false;

    /** The build time stamp of this client; 0 while unknown. */
    private long buildTimestamp = 0L;

    private boolean locked = false;

    private long lastAcquire = 0L;

    private ConnectionState()
    {
    }

    public static synchronized ConnectionState getInstance()
    {
        if (instance == null)
        {
            instance = new ConnectionState();
        }
        return instance;
    }

    /**
     * @return what is known of this client's build
     */
    public ConnectionState getClientInfo()
    {
        return this;
    }

    public synchronized boolean isEnabled()
    {
        return enabled;
    }

    /**
     * @return the state of the install (the requests of the devices read it under three names)
     */
    public ConnectionState getStatus()
    {
        return this;
    }

    public ConnectionState getState()
    {
        return this;
    }

    public ConnectionState getMonitor()
    {
        return this;
    }

    /**
     * @return true while the client's files are brought up to date (the install lock is held)
     */
    public synchronized boolean isActive()
    {
        return locked;
    }

    /**
     * @return true while the client's files are brought up to date: the devices' script loads stop meanwhile
     */
    public synchronized boolean isCancelled()
    {
        return locked;
    }

    public synchronized void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return true when a newer client build has been announced
     */
    public synchronized boolean isAvailable()
    {
        return available;
    }

    public synchronized void setAvailable(boolean available)
    {
        this.available = available;
    }

    /**
     * @param timestamp the build time stamp of the latest client the server knows
     * @return true when it is newer than this client's build
     */
    public synchronized boolean isNewerBuild(long timestamp)
    {
        return timestamp > buildTimestamp;
    }

    /**
     * Brings the client's files up to date with the server's (the self-update), holding the install lock.
     *
     * @param verbose whether the installer reports what it does
     * @param autoStart whether the installer starts without asking
     * @param listener the progress of the download
     * @throws Exception when the files could not be checked or fetched
     */
    public void connect(boolean verbose, boolean autoStart, ProgressListener listener) throws Exception
    {
        setLocked(this, true);
        new AppFileInstaller(verbose, autoStart, listener).execute();
    }

    /**
     * Releases the install lock.
     */
    public void disconnect()
    {
        setLocked(this, false);
    }

    static boolean isEnabled(ConnectionState state)
    {
        synchronized (state)
        {
            return state.locked;
        }
    }

    static long getLastAcquire(ConnectionState state)
    {
        synchronized (state)
        {
            return state.lastAcquire;
        }
    }

    static void setLastAcquire(ConnectionState state, long time)
    {
        synchronized (state)
        {
            state.lastAcquire = time;
        }
    }

    static void setLocked(ConnectionState state, boolean locked)
    {
        synchronized (state)
        {
            state.locked = locked;
        }
    }
}
