/*
 * Starts a worker thread and then runs the display's event loop on the calling thread until that
 * worker ends, so UI events keep being handled while the work runs.
 */
package com.sonyericsson.cs.ma3.client.emma;

import org.eclipse.swt.widgets.Display;

/**
 * Starts a thread and keeps the display's event loop running until the thread has ended.
 */

class ThreadDisplayPump implements Runnable {

    final MainWorkbenchAdvisor owner;
    private final Thread thread;
    private final Display display;

    ThreadDisplayPump(MainWorkbenchAdvisor owner, Thread thread, Display display) {
        this.owner = owner;
        this.thread = thread;
        this.display = display;
    }

    @Override
    public void run() {
        int moreToCome = AppConstants.FLAG;

        thread.start();
        boolean dispatchFirst = moreToCome != 0;
        while (true) {
            if (dispatchFirst) {
                // readAndDispatch handles one pending event. When none is pending, sleep blocks
                // until one arrives, and then the thread's liveness is checked again. With FLAG
                // zero, the first pass skips dispatching and checks the thread at once.
                boolean dispatched = display.readAndDispatch();
                while (!dispatched) {
                    dispatched = display.sleep();
                    if (moreToCome == 0) {
                        break;
                    }
                }
            }
            dispatchFirst = true;
            if (!thread.isAlive()) {
                return;
            }
        }
    }
}
