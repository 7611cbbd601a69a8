package com.sonyericsson.cs.ma3.serviceclient.startup.api;

/**
 * Shows the progress of the client's start.
 */
public interface ProgressHandler {

    /**
     * @param indeterminate whether the amount of work left is unknown
     */
    void setIndeterminate(boolean indeterminate);

    /**
     * @param text the step the start is at
     */
    void setStatusText(String text);
}
