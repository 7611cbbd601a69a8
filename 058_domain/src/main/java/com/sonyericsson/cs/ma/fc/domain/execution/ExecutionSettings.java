package com.sonyericsson.cs.ma.fc.domain.execution;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

/**
 * What a service execution reports to while it runs.
 */
public interface ExecutionSettings {

    /**
     * @param message a message for the user about the execution
     */
    void addMessage(String message);

    /**
     * @param qualifier the group of the setting
     * @param key the name of the setting
     * @param defaultValue the value if the setting is not set
     * @return the setting's value
     */
    String getString(String qualifier, String key, String defaultValue);

    /**
     * @return a monitor for the progress the service logic reports itself
     */
    ProgressMonitor createMonitor();
}
