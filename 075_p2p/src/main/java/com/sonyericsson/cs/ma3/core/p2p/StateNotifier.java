/*
 * Runnable that delivers one TrafficState to every listener of a tracker, holding the listener
 * list's lock so that adding or removing a listener waits until the delivery ends.
 */
package com.sonyericsson.cs.ma3.core.p2p;

class StateNotifier implements Runnable {
    
    final TrafficStateTracker owner;
    
    private final TrafficState state;
    
    StateNotifier(TrafficStateTracker owner, TrafficState state) {
        this.owner = owner;
        this.state = state;
    }
    
    @Override
    public void run() {
        synchronized (TrafficStateTracker.getListeners(owner)) {
            for (StateListener listener : TrafficStateTracker.getListeners(owner)) {
                listener.onStateChanged(state);
            }
        }
    }
}
