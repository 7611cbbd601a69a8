package com.sonyericsson.cs.ma.fc.core.adapter.worker;

/**
 * Runs the notifications of the adapter's registries.
 */
public interface RunnableExecutor {

    /**
     * @param task the task to run
     */
    void execute(Runnable task);
}
