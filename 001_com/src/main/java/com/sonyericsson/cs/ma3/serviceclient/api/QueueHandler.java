package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.Node;

import java.util.ArrayList;

/**
 * What the core's request states report to the view of one device request: its state, messages, progress and
 * the scripts offered, of which the view returns the one chosen.
 * <p>
 * The core's callers name the same steps in several ways; the default methods hand each of those
 * names on to the step an implementer writes.
 */
public interface QueueHandler {

    Node receiveResponses(ArrayList responses, boolean bSetChanged);

    void showNotice(FormattedMessage text);

    ProgressListener getWorkerListener();

    void forwardMessage(FormattedMessage text);

    void setState(int newstate);

    void forwardFailure(FormattedMessage name);

    void finish();

    void forwardEvent(FormattedMessage message);

    default ProgressListener getProgressListener() {
        return getWorkerListener();
    }

    /**
     * The form ScriptLoadTask uses: the listener a script synchronisation reports to (ScriptSyncManager keeps it
     * as its settings).
     */
    /**
     * RestartTask: getBuffer().clear() empties what the view shows of the request before a new one starts.
     */
    default QueueHandler getBuffer() {
        return this;
    }

    /**
     * Empties what the view shows of the request; a view that keeps nothing of it has nothing to empty.
     */
    default void clear() {
    }

    default ProgressListener getSettings() {
        return getWorkerListener();
    }

    default Node requestScripts(ArrayList responses, boolean bSetChanged) {
        return receiveResponses(responses, bSetChanged);
    }

    default void setStateId(int newstate) {
        setState(newstate);
    }

    default void show(FormattedMessage message) {
        forwardMessage(message);
    }

    default void setProgress(int newstate) {
        setState(newstate);
    }

    default void begin(FormattedMessage message) {
        forwardEvent(message);
    }

    default void sendMessage(FormattedMessage text) {
        forwardMessage(text);
    }

    default void setDetail(FormattedMessage text) {
        forwardMessage(text);
    }

    default void setTitle(FormattedMessage text) {
        showNotice(text);
    }

    default void report(FormattedMessage name) {
        forwardFailure(name);
    }

    default void postMessage(FormattedMessage text) {
        forwardMessage(text);
    }
}
