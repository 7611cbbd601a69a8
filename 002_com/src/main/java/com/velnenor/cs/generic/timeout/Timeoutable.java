package com.velnenor.cs.generic.timeout;

/**
 * This interface makes a class possible to handle and used in TimeoutMonitor
 */
public interface Timeoutable {
    /**
     * This method is called if this Timeoutable times out a
     * timeout is when watching is stopped, since no interaction
     * has been made in the given time interval.
     */
    public void timedOut();
    
    /**
     * This method is used to get the timing of last interact.
     * 
     * @return the time where activity was last seen in this
     *         Timeoutable.
     */
    public long getLastActionTime();
}
