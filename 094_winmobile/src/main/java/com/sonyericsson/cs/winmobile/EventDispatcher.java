/*
 * Runs on the thread started by DeviceServiceImpl, taking device events from the owner's queue in
 * arrival order and handing each to the owner's listeners, one event at a time.
 */
package com.sonyericsson.cs.winmobile;

/**
 * Worker thread responsible for dispatching the device events to the registered listeners
 *
 */
class EventDispatcher implements Runnable {

    final DeviceServiceImpl owner;

    EventDispatcher(final DeviceServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (true) {
            for (;;) {
                try {
                    // takeFirst blocks until the native callbacks queue an event; an interrupt
                    // while waiting just restarts the wait.
                    final DeviceEvent event = DeviceServiceImpl.getEventQueue(owner).takeFirst();
                    DeviceServiceImpl.dispatchEvent(owner, event);
                } catch (InterruptedException ex) {
                    continue;
                }
            }
        }
    }
}
