package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The sizes of a script's rows, kept in row order, count towards the progress as the run passes them.
 */
class SizeTrackerTest {

    @Test
    void rowsFarApartKeepTheirOwnSizes() {
        SizeTracker tracker = new SizeTracker();
        long farRow = 1L << 32;
        tracker.addSize(1, 5);
        tracker.addSize(farRow, 7);

        assertEquals(12, tracker.getTotalSize());
        assertEquals(5, tracker.prune(farRow, null), "the skipped row's size");
    }
}
