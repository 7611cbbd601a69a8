package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

/**
 * The state of the client's start sequence: {@link #reset()} marks it running, {@link #done()} marks it
 * finished, and {@link #await(long)} lets the stop and sync tasks wait for it.
 */
public class Flags
{
    /** Opaque flag read by the sync tasks. */
    public static int instance;

    private static boolean running = false;

    private Flags()
    {
    }

    /**
     * Marks the start sequence as running.
     */
    public static synchronized void reset()
    {
        running = true;
    }

    /**
     * Marks the start sequence as finished and wakes the waiting threads.
     */
    public static synchronized void done()
    {
        running = false;
        Flags.class.notifyAll();
    }

    /**
     * Waits until the start sequence has finished, at most the given time.
     *
     * @param timeoutInMs the longest wait in milliseconds
     */
    public static synchronized void await(long timeoutInMs)
    {
        long end = System.currentTimeMillis() + timeoutInMs;
        long left = timeoutInMs;
        while (running && left > 0)
        {
            try
            {
                Flags.class.wait(left);
            }
            catch (InterruptedException e)
            {
                return;
            }
            left = end - System.currentTimeMillis();
        }
    }

    /**
     * @return the folder the client's data folders (caches) are made in: the home folder of the user
     */
    public static String getBasePath()
    {
        return SettingsFile.getUserHome();
    }
}
