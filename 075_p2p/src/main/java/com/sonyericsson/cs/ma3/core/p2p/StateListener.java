/*
 * Callback for traffic state changes, which TrafficStateTracker delivers on a separate notifier
 * thread.
 */
package com.sonyericsson.cs.ma3.core.p2p;

public interface StateListener {
    
    void onStateChanged(TrafficState state);
}
