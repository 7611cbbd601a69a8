package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;

/**
 * The session of the client as the core sees it: the windows (or the head-less back-end) that show each device
 * request, its messages, questions and file access. Registered under a name with the core
 * (ServiceClientManager.getSession()).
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
}
