package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.annotations.Tagged;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Utility class used to check on regular time intervals whether or not the
 * operation tracked by a {@link ProgressMonitor} has been canceled. When it
 * has, {@link #cancelOperation()} is called once and the checks end.
 * The {@link #stop()} method should be called on this object when the task
 * has been completed.
 */
@Tagged
public abstract class PeriodicCancelCheck
{
    private final ProgressMonitor monitor;
    private final TimerTask task;
    private final long intervalMillis;
    private long startTime;
    private long stopTime;

    private static final String TIMER_NAME = PeriodicCancelCheck.decode("");

    private static final Timer timer =
        new Timer(PeriodicCancelCheck.TIMER_NAME, true);

    /**
     * Constructor for an cancel check object using a given interval.
     *
     * @param monitor the {@code ProgressMonitor} instance to track.
     * @param checkIntervalMillis how often it shall verify whether or not it is
     *            canceled.
     */
    public PeriodicCancelCheck(ProgressMonitor monitor, long checkIntervalMillis)
    {
        this.monitor = monitor;
        intervalMillis = checkIntervalMillis;
        task = new CancelCheckTask(this);
    }

    /**
     * Constructor for an cancel check object that will poll the current monitor's
     * status once every 500 milliseconds, starting when the timer is started with
     * {@link #start()}.
     *
     * @param monitor the {@code ProgressMonitor} instance to track.
     */
    public PeriodicCancelCheck(ProgressMonitor monitor)
    {
        this(monitor, 500L);
    }

    /**
     * Enables the timer-driven cancellation checks using the execution interval
     * specified for this instance of the check timer.
     */
    public void start()
    {
        timer.schedule(task, intervalMillis, intervalMillis);
        startTime = System.currentTimeMillis();
    }

    /**
     * Disables the timer-driven cancellation checks.
     */
    public void stop()
    {
        task.cancel();
        stopTime = System.currentTimeMillis();
    }

    /**
     * Retrieves the amount of time between start and stop, measured
     * in milliseconds. If this timer has not been started before,
     * this method will return {@code 0}.
     *
     * @return number of milliseconds taken between {@link #start()} and {@link #stop()},
     *         or all the time since {@code start()} has been called if
     *         the execution is still going.
     */
    public long getExecutionTime()
    {
        if(stopTime > 0)
        {
            return stopTime - startTime;
        }
        else if(startTime > 0)
        {
            return System.currentTimeMillis() - startTime;
        }
        else
        {
            // PeriodicCancelCheck has not been started yet.
            return 0;
        }
    }

    /**
     * Retrieves the cancellation flag on the underlying {@code ProgressMonitor} instance,
     * as passed to the constructor when this object was created.
     *
     * @return {@code true} if the operation has been marked as canceled by the user,
     *         or {@code false} otherwise.
     */
    public boolean isCanceled()
    {
        return monitor.isCanceled();
    }

    public abstract void cancelOperation();

    private static String decode(String constant)
    {
        char[] chars = constant.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 0x2f;
                break;
            case 1:
                key = 0x56;
                break;
            case 2:
                key = 0x34;
                break;
            case 3:
                key = 0x79;
                break;
            default:
                key = 0x1c;
            }

            chars[i] ^= key;
            i++;
        }

        return new String(chars).intern();
    }
}
