/*
 * Worker loop for DeviceEventQueue: it repeatedly takes the oldest event, blocking while none is
 * queued, and passes it to the queue's handler. It returns when interrupted, which is how stop
 * ends it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.attach;

import com.sonyericsson.cs.osdeviceservice.api.DeviceEvent;

class DeviceEventWorker implements Runnable {

    final DeviceEventQueue outer;

    DeviceEventWorker(DeviceEventQueue queue) {
        this.outer = queue;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Blocks while the deque is empty.
                DeviceEvent event = DeviceEventQueue.getEvents(outer).takeFirst();
                DeviceEventQueue.getHandler(outer).onDeviceEvent(event);
            } catch (InterruptedException e) {
                // Ends the thread; events not yet taken stay in the deque.
                return;
            }
        }
    }

}
