package com.sonyericsson.cs.generic.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates named daemon threads with normal priority.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String namePrefix;
    private AtomicInteger threadCount = new AtomicInteger(0);

    /**
     * Constructor. Sets the thread factory name.
     * @param namePrefix the prefix of the threads created by this thread factory.
     */
    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + "-" + threadCount.incrementAndGet());
        if (!thread.isDaemon()) {
            thread.setDaemon(true);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
