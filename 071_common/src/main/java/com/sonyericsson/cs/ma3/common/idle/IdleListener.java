package com.sonyericsson.cs.ma3.common.idle;

/**
 * Something whose activity an {@link IdleWatcher} follows: it tells when it was last active and is told once it has
 * been idle too long.
 */
public interface IdleListener {

    /**
     * @return the time of the last activity, in milliseconds since the epoch
     */
    long getLastActionTime();

    /**
     * Called once the listener has been idle too long; the watcher no longer follows it.
     */
    void onIdle();
}
