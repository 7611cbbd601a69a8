package com.sonyericsson.cs.ma3.client.emma.startup;

/**
 * A simple SWT event loop. Starts a new ContactTask and dispatches events until it has finished.
 */
class DispatchLoop implements Runnable {

    final LoginHandler owner;

    boolean done;

    private final Credentials job;

    DispatchLoop(LoginHandler owner, Credentials job) {
        this.owner = owner;
        this.job = job;
        done = false;
    }

    @Override
    public void run() {
        final Thread contactThread = new Thread(new ContactTask(this, job));
        contactThread.start();

        while (!done && !LoginHandler.getDisplay(owner).isDisposed())
            if (!LoginHandler.getDisplay(owner).readAndDispatch())
                LoginHandler.getDisplay(owner).sleep();
    }

}
