package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;

import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.ScriptWorker;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.SessionCache;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.SessionEntry;
import com.sonyericsson.cs.ma3.serviceclient.connection.ClientRegistry;
import com.sonyericsson.cs.ma3.serviceclient.connection.ServiceRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;

/**
 * Base of the tasks that serve one OMSI command on a thread of their own and answer the OMSI host through the
 * session's sender: results, status messages and progress. The status a progress worker reports is handed on to
 * onProgress().
 */
public abstract class ProgressListener extends Thread implements StatusListener {

    /** Numbers the tasks in the order they are created */
    private static int taskCount = 0;

    /** The sender of the session this task serves */
    protected OmsiSender omsiSender;

    /** The cached back end sessions */
    protected SessionCache sessionRegistry = SessionCache.getInstance();

    private final int taskId;

    /** True when the task reports no status and no progress */
    private boolean silent;

    /**
     * Creates a task that answers through the given sender.
     *
     * @param omsiForum the sender of the session
     */
    protected ProgressListener(OmsiSender omsiForum) {
        this.omsiSender = omsiForum;
        synchronized (ProgressListener.class) {
            this.taskId = ++taskCount;
        }
    }

    /**
     * Called with the status a progress worker reports.
     *
     * @param phoneId the status message
     * @param event the percentage done, -1 when no percentage applies
     */
    public abstract void onProgress(String phoneId, int event);

    @Override
    public void reportStatus(String message, int percent) {
        onProgress(message, percent);
    }

    /**
     * @return the number of this task
     */
    protected int getTaskId() {
        return taskId;
    }

    /**
     * @param silent true when the task shall report no status and no progress
     */
    protected void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * @return the cached session of this task's sender, or null when the session is not (or no longer) open
     */
    protected SessionEntry getSessionEntry() {
        return sessionRegistry.getSession(omsiSender.getSessionID());
    }

    /**
     * Finds the script worker of a phone.
     *
     * @param phoneId the phone's id
     * @return the worker, or null when the phone is not connected
     */
    protected ScriptWorker findScriptWorker(String phoneId) {
        Endpoint endpoint = ServiceRegistry.getInstance().find(phoneId);
        return null == endpoint ? null : ClientRegistry.getInstance().find(endpoint.getDevice());
    }

    /**
     * Answers the command of a user.
     *
     * @param userId the user
     * @param code the result code
     * @param message the result text
     */
    protected void sendResult(String userId, int code, String message) {
        omsiSender.sendResult(userId, code, message);
    }

    /**
     * Reports a status to a user, unless the task is silent.
     *
     * @param userId the user
     * @param code the status code
     * @param message the status text
     */
    protected void sendStatus(String userId, int code, String message) {
        if (!silent) {
            omsiSender.sendStatus(userId, code, message);
        }
    }

    /**
     * Reports progress to a user on a thread of its own, unless the task is silent.
     *
     * @param userId the user
     * @param step the step of the operation
     * @param message the progress text
     * @param progress the progress of the step
     * @param totalProgress the progress of the whole operation
     * @return the started thread that delivers the report
     */
    protected Thread sendProgress(final String userId, final int step, final String message, final int progress,
            final int totalProgress) {
        Thread sender = new Thread() {
            @Override
            public void run() {
                if (!silent) {
                    omsiSender.sendProgress(userId, step, message, progress, totalProgress);
                }
            }
        };
        sender.start();
        return sender;
    }
}
