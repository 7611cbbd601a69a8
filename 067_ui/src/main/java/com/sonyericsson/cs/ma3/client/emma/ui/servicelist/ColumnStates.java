/*
 * Holds one visible flag per column and tells every registered Refreshable after each accepted
 * change. The initial flags are copied, so later edits to the caller's array do not affect this
 * object.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import java.util.ArrayList;
import java.util.List;

public class ColumnStates {
    private final List<Refreshable> listeners;
    private final boolean[] states;

    public ColumnStates(boolean[] balance) {
        this.states = new boolean[balance.length];

        for (int i = 0; i < this.states.length; i++) {
            this.states[i] = balance[i];
        }

        this.listeners = new ArrayList<Refreshable>();
    }

    public void setState(int i, boolean visible) {
        if (i >= 0 && i < this.states.length) {
            // Column 1 can be shown but never hidden. Out-of-range indexes are ignored, and
            // listeners are notified even when the value did not change.
            if (visible || i != 1) {
                this.states[i] = visible;
                notifyListeners();
            }
        }
    }

    public boolean getState(int i) {
        if (i >= 0 && i < this.states.length) {
            return this.states[i];
        }

        return false;
    }

    public void addListener(Refreshable r) {
        // Duplicate registrations are dropped, so each listener is refreshed once per change.
        if (!this.listeners.contains(r)) {
            this.listeners.add(r);
        }
    }

    public void removeListener(Refreshable r) {
        this.listeners.remove(r);
    }

    /**
     * Listeners are notified through an ObserverNotifyThread run on the calling thread for
     * each change, inside setState.
     */
    private void notifyListeners() {
        ObserverNotifyThread notifier = new ObserverNotifyThread(this);
        notifier.run();
    }

    /**
     * Returns the live list rather than a copy, so changes through it affect who is notified.
     */
    static List getListeners(ColumnStates columnStates) {
        return columnStates.listeners;
    }

}
