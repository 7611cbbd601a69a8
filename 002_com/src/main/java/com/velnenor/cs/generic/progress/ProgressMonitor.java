package com.velnenor.cs.generic.progress;

/**
 * Only a contract. How work, cancellation and time left are shown is up to each implementation.
 */
public interface ProgressMonitor {

    /**
     * A negative constant, so it can never equal a real count of work.
     */
    public static final int UNKNOWN = -1;

    /**
     * Notifies that the work is beginning in order to report progress.
     */
    public void beginTask(String name, int totalWork, boolean cancelable);

    /**
     * Sets the task name to the given value.
     */
    public void setTaskName(String name);

    public void worked(int work);

    public int getTotalWorked();

    /**
     * Returns whether the current operation has been canceled.
     */
    public boolean isCanceled();

    public void setCanceled(boolean cancel);

    public boolean isCancelable();

    public void setCancelable(boolean doCancel);

    public void setWorkRemaining(int aWorkRemaining);

    public void subTask(String name);

    /**
     * Notifies that the work is done.
     */
    public void done();

    /**
     * This is a rough estimate of the time left. This can be displayed to an end-user. The value provided is not
     * precise in any way.
     * 
     * @param seconds
     *            The number of seconds left.
     */
    public void timeLeft(int seconds);

}
