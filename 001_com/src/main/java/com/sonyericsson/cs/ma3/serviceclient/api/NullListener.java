/*
 * Implements every ProgressListener method with an empty body. The interface's default methods
 * (update, complete, setMessage and the rest) only forward to these, so they do nothing here too,
 * and a task can report progress to it without null checks.
 */
package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * A progress listener that shows nothing, for tasks run without a window to report to.
 */
public class NullListener implements ProgressListener {

    @Override
    public void showInfoMessage(FormattedMessage message) {
    }

    @Override
    public void showStatusMessage(FormattedMessage message) {
    }

    @Override
    public void showDetailMessage(FormattedMessage message) {
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {
    }

    @Override
    public void setProgressMaximum(long maximum) {
    }

    @Override
    public void setTransferredBytes(long bytes) {
    }

    @Override
    public void progressUpdated() {
    }

    @Override
    public void progressSucceeded() {
    }

    @Override
    public void progressFinished() {
    }
}
