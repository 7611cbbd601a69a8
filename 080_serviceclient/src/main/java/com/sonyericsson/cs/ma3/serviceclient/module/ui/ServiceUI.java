package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * ServiceUI handles UI related to services using different methods.
 */
public interface ServiceUI {
    /**
     * Called when the service has started.
     *
     * @param idCallback
     *      The callback receiving the identification ID.
     */
    void notifyStarted(IdCallback idCallback);

    /**
     * Called when the service script has failed.
     *
     * @param errorMessage
     *      Optional error message.
     * @param cause
     *      Optional exception cause.
     */
    void setFailed(String errorMessage, Exception cause);

    /**
     * Service script execution is now terminating.
     */
    void terminate();

    /**
     * Log text from server.
     *
     * @param logText The log text as received from the server.
     */
    void addLogText(String logText);

    /**
     * The UI can now start an identification using
     * {@link IdentificationExecutor#execute}.
     *
     * @param identExecutor
     *            the identification executor.
     */
    void readyToIdentify(IdentificationExecutor identExecutor);


    /**
     * Lets the user select a service and run it.
     *
     * @param scriptRunner
     *      Runs the selected service.
     * @param matchingIds
     *      Finder of the matching scripts and updates.
     */
    void selectAndRunService(MatchingScriptFinder matchingIds, ScriptRunner scriptRunner);

}
