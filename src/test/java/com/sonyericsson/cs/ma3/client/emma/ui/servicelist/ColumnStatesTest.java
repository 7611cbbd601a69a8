/*
 * ColumnStates keeps each column's visibility, starting from ColumnSpec.defaultVisible. setState
 * refuses to hide column 1, the service name, and notifies its Refreshable listeners. The second
 * test shows that listeners are called on the thread that made the change, not handed to another
 * thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The column filter of the service lists: any column but the service name can be hidden, and the column widths and
 * the stored visibility are refreshed after each change.
 */
class ColumnStatesTest {

    @Test
    void serviceNameColumnCannotBeHiddenAndChangesAreTold() throws InterruptedException {
        ColumnStates states = new ColumnStates(ColumnSpec.defaultVisible());
        // A latch of one is released by the first refresh.
        final CountDownLatch refreshed = new CountDownLatch(1);
        states.addListener(new Refreshable() {
            @Override
            public void refresh() {
                refreshed.countDown();
            }
        });
        // Column 1 is the service name, so this request to hide it is ignored.
        states.setState(1, false);
        assertTrue(states.getState(1));
        states.setState(3, false);
        assertFalse(states.getState(3));
        // At least one refresh must arrive within 5 seconds.
        assertTrue(refreshed.await(5, TimeUnit.SECONDS));
        // An index equal to ColumnSpec.count() reads as hidden rather than throwing.
        assertFalse(states.getState(ColumnSpec.count()));
        assertTrue(ColumnSpec.defaultHidden()[1]);
        assertFalse(ColumnSpec.defaultHidden()[2]);
    }

    @Test
    void listenersRefreshOnTheThreadThatChangesAColumn() {
        ColumnStates states = new ColumnStates(ColumnSpec.defaultVisible());
        final Thread[] refreshedOn = new Thread[1];
        states.addListener(new Refreshable() {
            @Override
            public void refresh() {
                refreshedOn[0] = Thread.currentThread();
            }
        });
        states.setState(3, false);
        // Same thread: setState calls refresh directly, so a listener that must touch widgets has
        // to handle its own threading.
        assertSame(Thread.currentThread(), refreshedOn[0]);
    }
}
