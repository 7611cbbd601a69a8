package com.sonyericsson.cs.generic.progress;

import java.util.TimerTask;

/**
 * A timer task that queries whether or not the operation that is referenced by the
 * PeriodicCancelCheck object returns true for isCanceled().
 */
class CancelCheckTask extends TimerTask
{
    /**
     * The regular timer-based check that is to be run.
     */
    final PeriodicCancelCheck check;

    /**
     * Instantiates a periodic check task for the given periodic check instance.
     *
     * @param check the PeriodicCancelCheck object that is being checked.
     */
    CancelCheckTask(PeriodicCancelCheck check)
    {
        this.check = check;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        // check to see if the operation has been canceled
        if(check.isCanceled())
        {
            check.cancelOperation();
            cancel();
        }
    }
}
