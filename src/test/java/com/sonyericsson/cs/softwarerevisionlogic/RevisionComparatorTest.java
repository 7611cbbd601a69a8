/*
 * Pins the ordering of compareRevisions: results are -1, 0 or 1, and letter case is ignored.
 * Revisions of different shape, or empty ones, throw RevisionLogicException.
 */
package com.sonyericsson.cs.softwarerevisionlogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The revision order that decides whether the server holds newer software than the phone.
 */
class RevisionComparatorTest {

    private final RevisionComparator comparator = new RevisionComparator();

    @Test
    void ordersRevisionsRunByRun() throws RevisionLogicException {
        assertEquals(1, comparator.compareRevisions("R2A001", "R1B017"));
        assertEquals(-1, comparator.compareRevisions("R1A009", "R1A010"));
        assertEquals(0, comparator.compareRevisions("r1a001", "R1A001"));
        // 10 beats 9 here, so number runs compare by value, not as text.
        assertEquals(1, comparator.compareRevisions("1.2.10.A.0.5", "1.2.9.A.0.5"));
        // When all shared runs are equal, the revision with an extra run is the greater one.
        assertEquals(1, comparator.compareRevisions("R1A001", "R1A"));
    }

    @Test
    void revisionsOfDifferentShapeDoNotCompare() {
        assertThrows(RevisionLogicException.class, () -> comparator.compareRevisions("R1A", "1.2"));
        assertThrows(RevisionLogicException.class, () -> comparator.compareRevisions("", "R1A"));
    }
}
