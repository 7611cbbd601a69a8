package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.annotations.Tagged;

/**
 * Callback interface for an operation that has progress information and
 * can be canceled. This allows an operation to report its current status,
 * and enquire about whether it has been canceled.
 *
 * @see WorkTracker
 */
@Tagged
public interface ProgressMonitor
{
    /**
     * Indicates that the number of total steps needed to accomplish this
     * task is unknown.
     */
    static final int UNKNOWN = -1;

    /**
     * Begins a new task, describing its work in numeric and textual terms that
     * are meaningful to the user or other observers.
     *
     * @param name human-readable text describing the task at hand.
     * @param totalWork total number of units of work being reported later
     *    by calls to {@link #worked}.
     * @param canCancel whether this progress monitor supports the user
     *    canceling the operation.
     */
    void beginTask(String name, int totalWork, boolean canCancel);

    /**
     * Notifies the monitor that a number of units of work have been completed.
     *
     * @param workRemaining number of units of work completed.
     *
     * @see #beginTask
     * @see #done
     * @see #getTotalWorked
     */
    void worked(int workRemaining);

    /**
     * Returns the total amount of work that the progress monitor has been
     * notified of.
     *
     * @return the total amount of work reported as having been completed by
     *    users of this progress monitor, using calls to {@link #worked}.
     *
     * @see #beginTask
     */
    int getTotalWorked();

    /**
     * Returns whether the user has decided to cancel this progress monitor.
     *
     * @return {@code true} if the operation has been canceled by the user,
     *         or {@code false} otherwise.
     *
     * @see #setCanceled
     */
    boolean isCanceled();

    /**
     * Sets whether the user has canceled this progress monitor.
     *
     * @param canceled true or false, depending on whether the progress
     *   monitor has been canceled or not.
     *
     * @see #isCanceled
     */
    void setCanceled(boolean canceled);

    /**
     * Returns whether this progress monitor supports cancellation.
     *
     * @return {@code true} if there is support for cancellation of the
     *         operation, or {@code false} otherwise.
     */
    boolean isCancelable();

    /**
     * Sets whether this progress monitor supports cancellation.
     *
     * @param cancelable {@code true} if the operation may be canceled,
     *   or {@code false} otherwise.
     */
    void setCancelable(boolean cancelable);

    /**
     * Sets the remaining work of the progress monitor. The total work is
     * adjusted so that the given number of units remains to be done.
     *
     * @param workRemaining the number of units of work that remains to be
     *    performed by the process.
     */
    void setWorkRemaining(int workRemaining);

    /**
     * Sets a human-readable description of the step of the operation
     * that is currently being carried out.
     *
     * @param localizedTaskName the descriptive text of the current step.
     *
     * @see #beginTask
     * @see #worked
     */
    void subTask(String localizedTaskName);

    void setTaskName(String localizedTaskName);

    /**
     * Notifies the progress monitor that the ongoing operation has been
     * completed, and that no more steps will be reported by means of
     * calling the {@link #worked} method anymore.
     */
    void done();
}
