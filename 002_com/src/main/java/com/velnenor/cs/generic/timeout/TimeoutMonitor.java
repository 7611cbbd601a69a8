package com.velnenor.cs.generic.timeout;

/**
 * The main interface to use classes which handles timeouts of Timeoutables.
 */
public interface TimeoutMonitor {
    /**
     * Start watching a Timeoutable. When the timeout period has expired the
     * Timeoutable's timed out method will be triggered. Start watching is
     * refreshed when user activity is noted for the Timeoutable.It is not
     * possible to watch the same Timeoutable yourself twice.
     * 
     * @param aTimeoutable The Timeoutable to watch.
     * @return True if success, false otherwise. Typically we have to answer
     *         true since the Timeoutable has not called startWatching before.
     */
    public boolean startWatching(Timeoutable aTimeoutable);
    
    /**
     * Stop the watching of a Timeoutable.
     * 
     * @param aTimeoutable The Timeoutable to watch.
     * @return True if success, false otherwise. Typically the TimeoutMonitor
     *         will answer false if a Timeoutable has timed out since the
     *         TimeoutMonitor cannot guarantee that a Timeoutable has stopped
     *         watching in time.
     */
    public boolean stopWatching(Timeoutable aTimeoutable);
}
