package com.sonyericsson.cs.device.servicelogic;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runner for executing code repeatedly and updating progression.
 *
 */
public class PeriodicRunner {
    private final ScheduledExecutorService executor;
    private final TickListener listener;
    private final int ticks;
    private final int period;

    /**
     * Defaults to running a task every 500ms.
     *
     * @param context The context to be used during execution.
     * @param seconds The total of seconds to run.
     */
    public PeriodicRunner(final ServiceContext context, final int seconds) {
        this(context, seconds, 500);
    }

    /**
     * Prepares the execution of a timed task.
     *
     * @param context The context to be used during execution.
     * @param seconds The total of seconds to run.
     * @param period The period in milliseconds at which to run the task.
     */
    PeriodicRunner(final ServiceContext context, final int seconds, final int period) {
        int flag = ProgressUnit.b;
        this.period = period;
        ticks = Math.round(seconds * 1000 / (float) period);
        executor = Executors.newScheduledThreadPool(1);
        listener = context.createTicker(ProgressUnit.TIME_IN_SECONDS, seconds, ticks);
        if (ServiceLogicUtility.counter != 0) {
            flag++;
            ProgressUnit.b = flag;
        }
    }

    /**
     * Starts the task using the properties supplied in initialization.
     */
    public void start() {
        executor.scheduleWithFixedDelay(createTask(), period, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Creates the task for this runner.
     *
     * @return Task for this runner.
     */
    Runnable createTask() {
        return new PeriodicTask(this);
    }

    /**
     * Stops the execution of this runner.
     */
    public void stop() {
        shutdown();
        listener.end(ticks);
    }

    /**
     * Shutdown asynchronously.
     */
    public void shutdown() {
        executor.shutdown();
    }


    static int getTicks(PeriodicRunner r) {
        return r.ticks;
    }

    static TickListener getListener(PeriodicRunner r) {
        return r.listener;
    }
}
