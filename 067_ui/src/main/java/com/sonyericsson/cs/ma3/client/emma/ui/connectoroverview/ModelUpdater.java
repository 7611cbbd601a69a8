/*
 * Drives a ProgressModel from two low-priority daemon threads and reports its updates to a
 * listener. start launches a RefreshLoop thread and a ProgressTickTask thread, which share this
 * object through its package-level static accessors. stop clears the running flag, interrupts both
 * threads and waits for them to end. onModelUpdated recognises this updater's own event by
 * identity and clears the busy flag under the shared lock.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent.UpdateType;

/**
 * Runs two background threads that drive a progress model and notify a listener about its updates.
 */
public class ModelUpdater {

    public static int mode;

    /** Progress value the model restarts from once it reaches its total. */
    static final int lazyInterval = (int) Math.ceil(13.513513565063477);
    /**
     * Thread names restored at class load; index 1 names the refresh thread and index 0 names the
     * tick thread.
     */
    private static final String[] threadNames = { decode(""), decode("") };
    private ModelUpdateListener listener;
    /**
     * Created once in the constructor and never reassigned, so the identity check in
     * onModelUpdated can pick it out from other events.
     */
    private ModelUpdatedEvent event;
    private ProgressModel progressModel;
    private Thread updateThread;
    private Thread pollThread;
    /**
     * Read by both worker threads through isRunning; stop sets it to false so each loop ends at
     * its next check.
     */
    private boolean running = false;
    private Object lock = new Object();
    /**
     * Cleared under lock in onModelUpdated; setBusy and isBusy let other classes in the package
     * access it without taking the lock.
     */
    private boolean busy = false;
    private long lastUpdate;

    public ModelUpdater(ModelUpdateListener listener) {
        this.listener = listener;
        this.progressModel = new ProgressModel();
        this.progressModel.setEnabled(true);
        this.progressModel.setVisible(true);
        // lazyInterval is ceil(13.5135...) = 14, so the model starts at 14 out of a total of 50.
        this.progressModel.setCurrent(lazyInterval);
        this.progressModel.setTotal(50);
        this.event = new ModelUpdatedEvent(progressModel, UpdateType.OBJECT_UPDATED);
    }

    public ProgressModel getProgressModel() {
        return progressModel;
    }

    public void start() {
        running = true;
        // Both threads are daemons so they do not keep the JVM alive, and minimum priority keeps
        // them behind interactive work.
        updateThread = new Thread(new RefreshLoop(this), threadNames[1]);
        updateThread.setDaemon(true);
        updateThread.setPriority(Thread.MIN_PRIORITY);
        updateThread.start();
        pollThread = new Thread(new ProgressTickTask(this), threadNames[0]);
        pollThread.setDaemon(true);
        pollThread.setPriority(Thread.MIN_PRIORITY);
        pollThread.start();
    }

    public void stop() {
        // Clearing the flag before interrupting lets ProgressTickTask see that it was stopped when
        // its sleep is interrupted, so it returns at once.
        running = false;
        // Before start has run, both threads are null, so stop only clears the flag.
        if (updateThread != null) {
            updateThread.interrupt();
            pollThread.interrupt();
            try {
                updateThread.join();
                pollThread.join();
            } catch (InterruptedException ignore) {}
        }
    }

    public void onModelUpdated(ModelUpdatedEvent event) {
        // Any event, not only this updater's own, refreshes the lastUpdate timestamp.
        lastUpdate = System.currentTimeMillis();
        if (event == this.event) {
            synchronized (lock) {
                busy = false;
            }
        }
    }

    static boolean isRunning(ModelUpdater updater) {
        return updater.running;
    }

    static ProgressModel progressModelOf(ModelUpdater updater) {
        return updater.progressModel;
    }

    static long lastUpdateOf(ModelUpdater updater) {
        return updater.lastUpdate;
    }

    static Object lockOf(ModelUpdater updater) {
        return updater.lock;
    }

    static boolean isBusy(ModelUpdater updater) {
        return updater.busy;
    }

    static void setBusy(ModelUpdater updater, boolean busy) {
        updater.busy = busy;
    }

    static ModelUpdateListener listenerOf(ModelUpdater updater) {
        return updater.listener;
    }

    static ModelUpdatedEvent eventOf(ModelUpdater updater) {
        return updater.event;
    }

    /**
     * Restores a string stored in XOR-masked form.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
