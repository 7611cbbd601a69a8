package com.sonyericsson.cs.ma3.serviceclient.startup.api;

/**
 * Asked by the start for where it shows its progress.
 */
public interface StartupListener {

    /**
     * @return the handler the start's progress is shown through
     */
    ProgressHandler createProgressHandler();
}
