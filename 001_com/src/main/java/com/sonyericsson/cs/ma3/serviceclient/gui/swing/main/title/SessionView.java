/*
 * Adapts the core's progress callbacks to a view's own setters: the default methods send info,
 * status and detail messages to the title, status and subtitle lines, send the maximum and byte
 * counts to the bar, and turn success and finish into complete and finish, so a window mode
 * implements only the setters.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * A progress view that a window mode creates for a long task (the progress dialog); the core reports to it as to
 * any {@link ProgressListener}.
 */
public interface SessionView extends ProgressListener {

    void show();

    void setStatusMessage(FormattedMessage formattedMessage);

    void setLabelEnabled(boolean labelEnabled);

    void setSubtitleMessage(FormattedMessage formattedMessage);

    void setTitleMessage(FormattedMessage formattedMessage);

    void setMaximum(long maximum);

    @Override
    void complete();

    @Override
    void finish();

    @Override
    void increment(long increment);

    void setProgress(int value);

    void reset();

    @Override
    default void showInfoMessage(FormattedMessage message) {
        setTitleMessage(message);
    }

    @Override
    default void showStatusMessage(FormattedMessage message) {
        setStatusMessage(message);
    }

    @Override
    default void showDetailMessage(FormattedMessage message) {
        setSubtitleMessage(message);
    }

    @Override
    default void setProgressMaximum(long maximum) {
        setMaximum(maximum);
    }

    @Override
    default void setTransferredBytes(long bytes) {
        // The long count is narrowed to int, so a count of 3000000000 arrives as -1294967296.
        setProgress((int) bytes);
    }

    @Override
    default void progressUpdated() {
    }

    @Override
    default void progressSucceeded() {
        complete();
    }

    @Override
    default void progressFinished() {
        finish();
    }
}
