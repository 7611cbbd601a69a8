package com.sonyericsson.cs.driverinstaller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.driverinstaller.model.DriverItem;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class DriverStatusTest {

    private static int exitCode(final DriverItem... statuses) {
        DriverItem combined = new DriverServiceLocator().combineStatus(Arrays.asList(statuses));
        // The application returns 0, 2 or 1 for the switch cases 1, 2 and 3 of the combined status.
        return new int[] { 1, 0, 2, 1 }[DriverInstallerApp.statusOrdinalMap()[combined.ordinal()]];
    }

    @Test
    void exitCodeFollowsTheWorstDriverStatus() {
        assertEquals(0, exitCode(DriverItem.SUCCESS, DriverItem.SUCCESS));
        assertEquals(2, exitCode(DriverItem.SUCCESS, DriverItem.NEED_RESTART));
        assertEquals(1, exitCode(DriverItem.NEED_RESTART, DriverItem.ERROR, DriverItem.SUCCESS));
    }

    @Test
    void noDriverStatusIsAnError() {
        assertEquals(DriverItem.ERROR, new DriverServiceLocator().combineStatus(Collections.<DriverItem>emptyList()));
    }
}
