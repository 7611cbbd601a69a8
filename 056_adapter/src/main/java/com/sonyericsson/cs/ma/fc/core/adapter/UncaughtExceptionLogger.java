package com.sonyericsson.cs.ma.fc.core.adapter;

/**
 * Logs the exceptions that no thread of the client catches, to the log of the core adapter.
 */
class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    private final CoreAdapter adapter;

    /**
     * @param adapter the core adapter whose log is written
     */
    UncaughtExceptionLogger(final CoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        CoreAdapter.getLogger(adapter).error(thread.getName(), throwable);
    }
}
