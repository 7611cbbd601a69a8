package com.sonyericsson.cs.ma3.common.idle;

/**
 * Follows the activity of its listeners and tells those that stay idle too long.
 */
public interface IdleWatcher {

    /**
     * @param listener the listener to follow
     * @return <code>false</code> if it was followed already
     */
    boolean addListener(IdleListener listener);

    /**
     * @param listener the listener to follow no more
     * @return <code>false</code> if it was not followed
     */
    boolean removeListener(IdleListener listener);
}
