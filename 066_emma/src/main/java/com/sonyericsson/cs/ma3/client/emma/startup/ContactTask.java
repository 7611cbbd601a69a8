/*
 * Worker-thread body started by the dispatch loop: it logs in with the stored credentials, then
 * ends that loop.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

class ContactTask implements Runnable {

    final DispatchLoop loop;

    private final Credentials job;

    ContactTask(DispatchLoop loop, Credentials job) {
        this.loop = loop;
        this.job = job;
    }

    @Override
    public void run() {
        LoginHandler.loginWith(loop.owner, job.getUsername(), job.getPassword());
        // Set before the wake so the woken loop sees the flag and exits instead of sleeping again.
        loop.done = true;
        LoginHandler.getDisplay(loop.owner).wake();
    }

}
