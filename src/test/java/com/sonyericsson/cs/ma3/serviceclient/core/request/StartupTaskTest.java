package com.sonyericsson.cs.ma3.serviceclient.core.request;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The startup step waits until the startup flash tells that it is done.
 */
class StartupTaskTest {

    @Test
    void theStartupGoesOnWhenTheFlashIsDoneJustBeforeItWaits() throws Exception {
        Thread startup = new Thread(StartupTask::waitForReady);
        startup.setDaemon(true);
        synchronized (StartupTask.getLock()) {
            startup.start();
            while (startup.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            // the flash is done, as DoneListener tells it, while the startup thread is about to wait
            StartupTask.setDone(true);
            StartupTask.getLock().notifyAll();
        }
        startup.join(5000);
        assertFalse(startup.isAlive(), "the startup thread still waits");
    }
}
