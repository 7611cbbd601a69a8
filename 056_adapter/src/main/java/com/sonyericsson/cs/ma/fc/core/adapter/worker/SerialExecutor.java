package com.sonyericsson.cs.ma.fc.core.adapter.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after the other, in the order they are given, on a thread of its own, from
 * {@link #start()} to {@link #stop()}. Tasks given before the start wait for it.
 */
public class SerialExecutor implements RunnableExecutor {

    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    private final java.util.List<Runnable> waiting = new java.util.ArrayList<Runnable>();

    private boolean started;

    @Override
    public synchronized void execute(final Runnable task) {
        if (started) {
            thread.execute(task);
        } else {
            waiting.add(task);
        }
    }

    /** Starts running the tasks. */
    public synchronized void start() {
        started = true;
        for (Runnable task : waiting) {
            thread.execute(task);
        }
        waiting.clear();
    }

    /** Stops; the tasks already given still run, new ones are refused. */
    public synchronized void stop() {
        thread.shutdown();
    }
}
