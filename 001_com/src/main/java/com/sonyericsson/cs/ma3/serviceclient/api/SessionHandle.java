package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.File;

/**
 * The messages and splash screens the core shows to the user through the client's windows
 * (the dialog manager), or through a stand-in when no window is shown.
 * <p>
 * The core's callers name the same steps in several ways; the default methods hand each of those
 * names on to the step an implementer writes.
 */
public interface SessionHandle {

    void showServiceMessage(FormattedMessage msg);

    void showServiceMessageTitled(FormattedMessage title, FormattedMessage text);

    void showServiceInfoTitled(FormattedMessage title, FormattedMessage text);

    void showServiceTyped(FormattedMessage title, FormattedMessage text, int level);

    void showServiceInfo(FormattedMessage msg);

    void getInfo();

    ProgressListener getStoredValue();

    boolean showFlashSplash(File flashData);

    void showImageSplash(String fileName);

    void hideSplash();

    default void showMessage(FormattedMessage msg) {
        showServiceMessage(msg);
    }

    default void showMessage(FormattedMessage title, FormattedMessage text) {
        showServiceMessageTitled(title, text);
    }

    default void showError(FormattedMessage title, FormattedMessage text) {
        showServiceMessageTitled(title, text);
    }

    default void postMessage(FormattedMessage msg) {
        showServiceMessage(msg);
    }

    default void postResult(FormattedMessage title, FormattedMessage text) {
        showServiceMessageTitled(title, text);
    }

    default void appendInfo(FormattedMessage msg) {
        showServiceInfo(msg);
    }

    default void appendInfo(FormattedMessage title, FormattedMessage text) {
        showServiceInfoTitled(title, text);
    }

    default void appendWarning(FormattedMessage msg) {
        showServiceMessage(msg);
    }

    default void close() {
        hideSplash();
    }

    default void onSuccess(FormattedMessage msg) {
        showServiceInfo(msg);
    }

    default void onFailure(FormattedMessage msg) {
        showServiceMessage(msg);
    }

    default void showSuccess(FormattedMessage msg) {
        showServiceInfo(msg);
    }

    default void showError(FormattedMessage msg) {
        showServiceMessage(msg);
    }

    default ProgressListener createProgressListener() {
        return getStoredValue();
    }

    default void reportError(FormattedMessage msg) {
        showServiceMessage(msg);
    }

    default ProgressListener getProgressListener() {
        return getStoredValue();
    }

    default void showWarning(FormattedMessage title, FormattedMessage text) {
        showServiceTyped(title, text, FormattedMessage.TYPE_WARNING);
    }

    default void report(FormattedMessage title, FormattedMessage text) {
        showServiceMessageTitled(title, text);
    }
}
