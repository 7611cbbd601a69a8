package com.velnenor.cs.generic.timing;

/**
 * This class enables the possibility to measure the amount of time a certain action took in real
 * time.
 */
public class StopWatch {
    /**
     * Before the first start, both times are 0, so getTime() returns 0. A later start and stop
     * overwrites both times, so the watch can be reused.
     */
    private boolean aIsRunning;
    private long aStartTime;
    private long aStopTime;
    
    /**
     * Constructor.
     */
    public StopWatch() {
        aIsRunning = false;
    }
    
    /**
     * Start the stop watch.
     * @throws IllegalStateException If the stop watch is already running.
     */
    public void start() throws IllegalStateException {
        if (aIsRunning) {
            throw new IllegalStateException("Already running");
        }
        aIsRunning = true;
        aStartTime = System.currentTimeMillis();
    }
    
    /**
     * Stop the stop watch.
     * @throws IllegalStateException If the stop watch is not running.
     */
    public void stop() throws IllegalStateException {
        if (!aIsRunning) {
            throw new IllegalStateException("Watch is not running");
        }
        
        aIsRunning = false;
        aStopTime = System.currentTimeMillis();
    }
    
    /**
     * Get the time the stop watch recorded.
     * @return The time in milliseconds.
     * @throws IllegalStateException If the watch is still running.
     */
    public long getTime() {
        if (aIsRunning) {
            throw new IllegalStateException("Watch is running");
        }
        
        // This is the difference of two wall-clock readings in milliseconds, taken at start() and
        // stop().
        return aStopTime - aStartTime;
    }
}
