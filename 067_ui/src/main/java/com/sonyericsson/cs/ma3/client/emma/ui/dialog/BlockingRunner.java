/*
 * Runs a DialogOperation on a worker thread while the calling thread keeps dispatching display
 * events, so the dialog stays responsive. execute starts the worker and pumps events while it is
 * alive. It then rethrows any InvocationTargetException stored through setFailure, or returns
 * normally.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import java.lang.reflect.InvocationTargetException;

/**
 * This internal class is responsible for doing the work of a DialogOperation, without blocking the reaction to the user.
 * <p>
 * The task is executed in an own background thread and and waited for it to complete.
 */
class BlockingRunner {
    private static final String threadName;
    final ProgressDialog owner;
    /**
     * Null unless setFailure stored an exception; execute reads it only after the worker thread
     * has died.
     */
    private InvocationTargetException failure;
    private DialogOperation operation;

    public BlockingRunner(ProgressDialog progressDialog_p, DialogOperation operation_p) {
        owner = progressDialog_p;
        failure = null;
        this.operation = operation_p;
    }

    /**
     * Must be called on the display's UI thread, since readAndDispatch and sleep require it; it
     * returns or throws only once the worker has finished.
     */
    public void execute() throws InvocationTargetException {
        boolean temp = false;
        Thread thread = new DialogWorkerThread(this, threadName);
        thread.start();

        while (temp == false) {
            if (thread.isAlive()) {

                boolean eventLoop = ProgressDialog.getDisplay(owner).readAndDispatch();
                while (eventLoop == false) {
                    // When EmmaMessageDialog.enabled is false the inner loop stops after one
                    // sleep, so the worker's liveness is checked again after each wake-up.
                    eventLoop = ProgressDialog.getDisplay(owner).sleep();
                    
                    if (!EmmaMessageDialog.enabled) {
                        break;
                    }
                }
            } else {
                if (failure != null) {
                    throw failure;
                }
                return;
            }
        }
    }

    static {
        // CHECKSTYLE:OFF
        final String rawName = "";
        // CHECKSTYLE:ON
        char[] data = rawName.toCharArray();
        for (int ix = 0, c = data.length; ix < c; ix++) {
            data[ix] ^= (ix % 5) == 0 ? 0x2B : (ix % 5) == 1 ? 0x62 : (ix % 5) == 2 ? 0x78 : (ix % 5) == 3 ? 0x7E : 0x1C;
        }
        threadName = new String(data).intern();
    }

    static DialogOperation getOperation(BlockingRunner blockingRunner) {
        return blockingRunner.operation;
    }

    static void setFailure(BlockingRunner blockingRunner_p, InvocationTargetException failure_p) {
        blockingRunner_p.failure = failure_p;
    }

    static ProgressDialog getOwner(BlockingRunner blockingRunner) {
        return blockingRunner.owner;
    }

}
