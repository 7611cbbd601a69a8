/*
 * An IdleMonitor with a period of 50 watches two listeners. The one whose last action time is 0 is
 * told it is idle and is dropped by the monitor itself, while the one whose last action is
 * Long.MAX_VALUE stays registered until the test removes it. Adding the same listener twice is
 * refused.
 */
package com.sonyericsson.cs.ma3.core.p2p;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.idle.IdleListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A transfer idle longer than the check period is told so and dropped; an active one is kept.
 */
class IdleMonitorTest {

    /**
     * The latch lets the test wait for onIdle, which arrives after addListener has returned.
     */
    private static final class Transfer implements IdleListener {
        volatile long lastAction;
        final CountDownLatch idle = new CountDownLatch(1);

        public long getLastActionTime() {
            return lastAction;
        }

        public void onIdle() {
            idle.countDown();
        }
    }

    @Test
    void idleTransfersAreToldAndDroppedActiveOnesKept() throws Exception {
        IdleMonitor monitor = new IdleMonitor(50);
        Transfer stalled = new Transfer();
        Transfer active = new Transfer();
        // Long.MAX_VALUE puts the last action in the future, so no elapsed time can reach the
        // period.
        active.lastAction = Long.MAX_VALUE;
        assertTrue(monitor.addListener(stalled));
        // The second add of the same listener returns false.
        assertFalse(monitor.addListener(stalled));
        monitor.addListener(active);

        assertTrue(stalled.idle.await(5, TimeUnit.SECONDS));
        // This is false because the monitor already dropped the stalled listener after telling it.
        assertFalse(monitor.removeListener(stalled));
        assertTrue(monitor.removeListener(active));
        // A zero wait checks the active latch without blocking; it must still be closed.
        assertFalse(active.idle.await(0, TimeUnit.SECONDS));
    }
}
