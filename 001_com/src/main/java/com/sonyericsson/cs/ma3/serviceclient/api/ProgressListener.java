/*
 * Nine abstract methods carry the work: three message channels, a maximum, a current amount and
 * two end signals. Every other method is a default that forwards to one of these. Each amount
 * update sets the value first and then calls progressUpdated, so an implementer can read the new
 * value when progressUpdated arrives.
 */
package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * Receives the progress of a long task of the core (synchronisation, downloads, script runs):
 * messages to show, the amount done and the end of the task.
 * <p>
 * The callers name the same steps in several ways; the default methods hand each of those
 * names on to the step an implementer writes.
 */
public interface ProgressListener {

    void showInfoMessage(FormattedMessage message);

    void showStatusMessage(FormattedMessage message);

    void showDetailMessage(FormattedMessage message);

    void setIndeterminate(boolean indeterminate);

    void setProgressMaximum(long maximum);

    void setTransferredBytes(long bytes);

    void progressUpdated();

    void progressSucceeded();

    void progressFinished();

    default void setMessage(FormattedMessage message) {
        showStatusMessage(message);
    }

    default void showMessage(FormattedMessage message) {
        showStatusMessage(message);
    }

    default void setStatus(FormattedMessage message) {
        showStatusMessage(message);
    }

    default void setTitle(FormattedMessage message) {
        showInfoMessage(message);
    }

    default void logDebug(FormattedMessage message) {
        showDetailMessage(message);
    }

    /**
     * Busy maps to indeterminate progress, so setBusy(true) asks for an undetermined bar rather
     * than a measured one.
     */
    default void setBusy(boolean busy) {
        setIndeterminate(busy);
    }

    default void setTotal(long total) {
        setProgressMaximum(total);
    }

    default void setTotalSize(long total) {
        setProgressMaximum(total);
    }

    /**
     * The int widens to long; for example, setTotalSteps(5) makes the maximum 5, and a later
     * setCompletedSteps(2) reports 2 of 5.
     */
    default void setTotalSteps(int total) {
        setProgressMaximum(total);
    }

    default void onStart(long total) {
        setProgressMaximum(total);
    }

    /**
     * Passes the amount straight to setTransferredBytes. As a result, increment and addProgress
     * below also set the value rather than adding to it, and progressUpdated then announces it.
     */
    default void update(long amount) {
        setTransferredBytes(amount);
        progressUpdated();
    }

    default void report(long amount) {
        update(amount);
    }

    default void advance(long amount) {
        update(amount);
    }

    default void onProgress(long amount) {
        update(amount);
    }

    default void addProgress(long amount) {
        update(amount);
    }

    default void increment(long amount) {
        update(amount);
    }

    default void updateProgress(long amount) {
        update(amount);
    }

    default void setCompletedSteps(int steps) {
        setTransferredBytes(steps);
        progressUpdated();
    }

    default void setProgress(int value) {
        setTransferredBytes(value);
        progressUpdated();
    }

    /**
     * Only complete signals success. Finish, finished, close and onFailure call just
     * progressFinished, so a listener tells success from other endings by whether
     * progressSucceeded came first.
     */
    default void complete() {
        progressSucceeded();
        progressFinished();
    }

    default void finish() {
        progressFinished();
    }

    default void finished() {
        progressFinished();
    }

    default void close() {
        progressFinished();
    }

    default void onFailure() {
        progressFinished();
    }
}
