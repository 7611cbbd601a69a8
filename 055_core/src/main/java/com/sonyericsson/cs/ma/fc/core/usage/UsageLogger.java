package com.sonyericsson.cs.ma.fc.core.usage;

/**
 * Records what the user does, for the usage statistics.
 */
public interface UsageLogger {

    /**
     * Logs one usage event.
     *
     * @param name the name of the event
     * @param values the values that go with it, if any
     */
    void logUsage(String name, Object... values);
}
