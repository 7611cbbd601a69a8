package com.sonyericsson.cs.ma3.serviceclient.core.cleanup;

/**
 * The cleanup run before the devices of a new core session are handled. No file names what it
 * removes, so it removes nothing.
 */
public class CleanupTask implements Runnable {

    @Override
    public void run() {
        // what the cleanup removes is named nowhere
    }
}
