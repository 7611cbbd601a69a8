package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;

/**
 * The session of the client as the core sees it: the windows (or the head-less back-end) that show each device
 * request, its messages, questions and file access. Registered under a name with the core
 * (ServiceClientManager.getSession()).
 * <p>
 * The core's callers name the same steps in several ways; the default methods hand each of those
 * names on to the step an implementer writes.
 */
public interface ConnectionManager extends ClientCallback {

    void setEnabled(boolean enabled);

    void setLogging(boolean verbose);

    EventSource findEventSource(CoreRequest connection);

    QueueHandler findQueueHandler(CoreRequest connection);

    ProgressListener getProgressListener();

    EventSource createScriptWorker(CoreRequest connection);

    void disconnect(CoreRequest connection);

    void showWindow();

    SessionHandle getSessionHandle();

    SessionHandle getSessionHandleFor(CoreRequest conn);

    void setPermissions(PermissionSet permissions);

    ServiceConnection getServiceConnection();

    String formatMessage(FormattedMessage message);

    FileOperations getFileOperations(CoreRequest connection);

    void connectionChanged(CoreRequest oldCon, CoreRequest newCon);

    void setSilent(boolean silent);

    void setAutoConnect(boolean autoConnect);

    void setBusy(boolean busy);

    boolean isBusy();

    default QueueHandler getQueueHandler(CoreRequest connection) {
        return findQueueHandler(connection);
    }

    default QueueHandler getQueueFor(CoreRequest connection) {
        return findQueueHandler(connection);
    }

    default EventSource getEventSource(CoreRequest connection) {
        return findEventSource(connection);
    }

    default ProgressListener getNotifier() {
        return getProgressListener();
    }

    default SessionHandle getNotifier(CoreRequest connection) {
        return getSessionHandleFor(connection);
    }

    default SessionHandle getMessageHandler() {
        return getSessionHandle();
    }

    default ServiceConnection getDialogs() {
        return getServiceConnection();
    }

    default ServiceConnection getDialogHandler() {
        return getServiceConnection();
    }

    default ServiceConnection getParamsFactory() {
        return getServiceConnection();
    }

    default ServiceConnection getAccount() {
        return getServiceConnection();
    }

    default ServiceConnection getRecordStore() {
        return getServiceConnection();
    }

    default String format(FormattedMessage message) {
        return formatMessage(message);
    }

    default SessionHandle getResultListener() {
        return getSessionHandle();
    }

    default SessionHandle getMessageView() {
        return getSessionHandle();
    }

    default SessionHandle getProgressHandler() {
        return getSessionHandle();
    }

    default SessionHandle getConnection() {
        return getSessionHandle();
    }

    default EventSource addDevice(CoreRequest connection) {
        return createScriptWorker(connection);
    }

    default EventSource registerDevice(CoreRequest connection) {
        return createScriptWorker(connection);
    }

    default QueueHandler forDevice(CoreRequest connection) {
        return findQueueHandler(connection);
    }

    default QueueHandler getView(CoreRequest connection) {
        return findQueueHandler(connection);
    }

    default ServiceConnection getPasswordHolder() {
        return getServiceConnection();
    }

    default SessionHandle getRequestHandler() {
        return getSessionHandle();
    }

    default ServiceConnection getUserInterface() {
        return getServiceConnection();
    }

    default ServiceConnection getDialogManager() {
        return getServiceConnection();
    }

    /**
     * The form CleanupTask uses to forget the current user's session: the session drops the user's permissions
     * (the one thing of the user it keeps).
     */
    default void clear() {
        setPermissions(null);
    }

    /**
     * The form SendResultTask uses to report a request's result to the request's player (send(name, value) sets a
     * player variable).
     */
    default FileOperations getEventCallback(CoreRequest connection) {
        return getFileOperations(connection);
    }
}
