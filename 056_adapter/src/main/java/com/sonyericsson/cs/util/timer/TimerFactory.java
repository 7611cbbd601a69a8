package com.sonyericsson.cs.util.timer;

/**
 * Makes the timers of the client's operations.
 */
public final class TimerFactory {

    private static final TimerFactory INSTANCE = new TimerFactory();

    private TimerFactory() {
    }

    /**
     * @return the factory of the client
     */
    public static TimerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return a new timer
     */
    public Timer createTimer() {
        return new Timer();
    }
}
