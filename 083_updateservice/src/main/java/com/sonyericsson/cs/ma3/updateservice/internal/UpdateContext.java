package com.sonyericsson.cs.ma3.updateservice.internal;

/**
 * What the program that opens the update window tells it about the run: its {@link #toString()} is the window's
 * title, {@link #getEnvironmentInfo()} the version shown beside it.
 */
public interface UpdateContext {

    /**
     * @return the version and environment of the running program
     */
    String getEnvironmentInfo();
}
