package com.sonyericsson.cs.ma.fc.domain.execution;

/**
 * What a service execution reports to while it runs.
 */
public interface ExecutionSettings {

    /**
     * @param message a message for the user about the execution
     */
    void addMessage(String message);
}
