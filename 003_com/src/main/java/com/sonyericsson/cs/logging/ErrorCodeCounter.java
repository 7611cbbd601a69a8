package com.sonyericsson.cs.logging;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the errors logged with an error code since the program started.
 */
public class ErrorCodeCounter {

    private final AtomicInteger total = new AtomicInteger();

    /**
     * @param errorCode the code of an error that was logged
     */
    public void add(ErrorCode errorCode) {
        total.incrementAndGet();
    }

    /**
     * @return the number of errors logged
     */
    public int getTotal() {
        return total.get();
    }
}
