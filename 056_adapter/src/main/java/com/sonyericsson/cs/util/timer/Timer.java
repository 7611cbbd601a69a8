package com.sonyericsson.cs.util.timer;

/**
 * Tells whether an operation may start now (the service search asks before it goes to the server for a
 * device's services or refreshes one).
 * <p>
 * No interval, quota or schedule that would hold an operation back is named in any file or setting: every
 * operation may start — a named gap.
 * </p>
 */
public class Timer {

    /**
     * @param starting true if the caller starts the operation when it may
     * @return true: the operation may start (see the class comment)
     */
    public boolean isOperationPossible(final boolean starting) {
        return true;
    }
}
