/*
 * Counts the runs the runner's scheduler makes and, on the run that reaches the runner's tick
 * total, stops the runner, which shuts the executor and calls end on the listener.
 */
package com.sonyericsson.cs.device.servicelogic;

/**
 * Task for executing and updating progression.
 *
 * @see PeriodicRunner
 */
class PeriodicTask implements Runnable {
    @SuppressWarnings("synthetic-access")
    PeriodicTask(PeriodicRunner r) {
        this.runner = r;
        count = 0;
    }

    final PeriodicRunner runner;
    int count;

    /** {@inheritDoc} */
    @Override
    public void run() {
        count++;
        // For example, 2 seconds at the default 500 ms period gives 4 ticks, so the fourth run
        // stops the runner and calls end(4).
        if (count == PeriodicRunner.getTicks(runner)) {
            runner.stop();
            if (ProgressUnit.b == 0) {
                return;
            }
        }
        PeriodicRunner.getListener(runner).tick(1);
    }
}
