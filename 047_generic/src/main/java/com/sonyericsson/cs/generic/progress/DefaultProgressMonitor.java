package com.sonyericsson.cs.generic.progress;

/**
 * Implementation of a progress monitor that performs no other action than
 * keeping a record of all the parameters such as work to be performed,
 * if the operation has been canceled etc.
 */
public class DefaultProgressMonitor implements ProgressMonitor
{
    private String taskName;
    private int totalWork;
    private boolean cancelable;
    private boolean canceled;
    private int workedAmount;

    public DefaultProgressMonitor()
    {
        canceled = false;
        cancelable = false;
    }

    @Override
    public void beginTask(String name, int totalWork, boolean canCancel)
    {
        workedAmount = 0;
        taskName = name;
        this.totalWork = totalWork;
        cancelable = canCancel;
    }

    @Override
    public void done()
    {
        workedAmount = totalWork;
    }

    @Override
    public boolean isCancelable()
    {
        return cancelable;
    }

    @Override
    public boolean isCanceled()
    {
        return canceled;
    }

    @Override
    public void setCancelable(boolean canceled)
    {
        cancelable = canceled;
    }

    @Override
    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }

    @Override
    public void setTaskName(String name)
    {
        taskName = name;
    }

    @Override
    public void setWorkRemaining(int workRemaining)
    {
        int remainingWork = totalWork - workedAmount;
        totalWork += workRemaining - remainingWork;
    }

    @Override
    public void worked(int amount)
    {
        workedAmount += amount;
    }

    /**
     * Retrieves the name of the task currently being monitored by this
     * {@code ProgressMonitor} instance.
     *
     * @return the task name as last set.
     */
    public String getTaskName()
    {
        return taskName;
    }

    /**
     * @return the total amount of work the monitor is expected to track from start to stop
     */
    public int getTotalWork()
    {
        return totalWork;
    }

    /**
     * @return the total number of work units completed so far.
     */
    @Override
    public int getTotalWorked()
    {
        return workedAmount;
    }

    @Override
    public void subTask(String message)
    {
        setTaskName(message);
    }
}
