package com.sonyericsson.cs.ma3.serviceclient.api.progress;

/**
 * Receives the progress of a long task of the service client: its title and message, its limit and the amount done.
 */
public interface ProgressCallback {

    void setTitle(String title);

    void setMessage(String message);

    void setLimit(long limit);

    void setProgress(int progress);

    void advance(long amount);

    void setBusy(boolean busy);

    void restart();

    void finish();

    void cancel();

    /**
     * @param cancelable whether the user may cancel the task
     */
    void setCancelable(boolean cancelable);
}
