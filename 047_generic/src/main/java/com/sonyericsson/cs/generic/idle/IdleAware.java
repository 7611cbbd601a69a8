package com.sonyericsson.cs.generic.idle;

/**
 * An object that can be notified while idle, and that reports when the last
 * action took place.
 */
public interface IdleAware
{
    /**
     * Called to let the object perform its idle work.
     */
    void onIdle();

    /**
     * Reports the last time an action took place.
     *
     * @return the time of the last action.
     */
    long getLastActionTime();
}
