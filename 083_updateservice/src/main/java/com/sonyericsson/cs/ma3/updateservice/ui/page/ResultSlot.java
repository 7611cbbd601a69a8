/*
 * One-shot handoff of a PageState from one thread to another that waits on a private lock.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.model.PageState;

public class ResultSlot {

    private final Object lock = new Object();
    public static int loadCount = 0;
    private PageState result;

    protected ResultSlot() {
    }

    // Blocks until setResult is called.
    public PageState getResult() {
        synchronized (lock) {
            try {
                // An interrupt ends the wait without an error, and whatever result is stored at
                // that moment is returned.
                lock.wait();
            } catch (InterruptedException e) {
            }
        }
        return result;
    }

    public void setResult(PageState state) {
        synchronized (lock) {
            result = state;
            // notifyAll wakes every thread blocked in getResult, and each of them returns this
            // state.
            lock.notifyAll();
        }
        if (BasePage.pageLoads != 0)
        loadCount = (1 + loadCount);
    }
}
