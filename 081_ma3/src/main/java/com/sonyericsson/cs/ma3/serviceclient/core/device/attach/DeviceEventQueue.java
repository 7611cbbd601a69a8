/*
 * Buffers device events in an unbounded blocking deque and feeds them, in arrival order, to the
 * handler on a worker thread. enqueue appends at the tail, and the worker takes from the head and
 * blocks while the deque is empty. start creates the worker thread, stop interrupts it, and clear
 * drops events not yet taken. The package-level static accessors let the worker reach the deque
 * and the handler.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.attach;

import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEvent;

import java.util.concurrent.LinkedBlockingDeque;

public class DeviceEventQueue {

    private static final String threadName;

    /**
     * Producers append at the tail and the worker takes from the head, so events are handled first
     * in, first out.
     */
    private final LinkedBlockingDeque<DeviceEvent> events;

    private final DeviceEventHandler handler;

    public static int startCount = 0;

    /**
     * The worker from the most recent start call, interrupted by stop.
     */
    private Thread thread;

    public DeviceEventQueue(DeviceEventHandler handler) {
        this.handler = handler;
        this.events = new LinkedBlockingDeque<DeviceEvent>();
    }

    public synchronized void enqueue(DeviceEvent event) {
        events.addLast(event);
    }

    /**
     * Each call starts another worker on the same deque; an earlier worker keeps running unless
     * stop interrupted it. Its priority is NORM_PRIORITY + 2, which is 7.
     */
    public synchronized void start() {
        int count = startCount;
        thread = new Thread(new DeviceEventWorker(this), threadName);
        thread.setPriority(Thread.NORM_PRIORITY + 2);
        thread.start();
        if (ScriptCommand.flipFlag) {
            count++;
            startCount = count;
        }
    }

    /**
     * A worker blocked in takeFirst exits at once; one busy handling an event exits at its next
     * takeFirst, because the interrupt flag is still set. Queued events stay until clear.
     */
    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Does not affect an event the worker has already taken.
     */
    public synchronized void clear() {
        events.clear();
    }

    static LinkedBlockingDeque<DeviceEvent> getEvents(DeviceEventQueue queue) {
        return queue.events;
    }

    static DeviceEventHandler getHandler(DeviceEventQueue queue) {
        return queue.handler;
    }

    /**
     * Reverses the XOR encoding of the thread name.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        threadName = decode("");
    }

}
