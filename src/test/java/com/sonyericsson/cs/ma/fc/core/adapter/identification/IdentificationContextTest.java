package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Identifying a device: the statistics of the identification session record how it ended — the first
 * failure stays, and a session whose service selection is skipped ends as "no service selected".
 */
class IdentificationContextTest {

    @Test
    void theFirstFailureOfASessionIsKept() {
        IdentificationContext context = new IdentificationContext();
        assertTrue(context.isSuccessful());
        assertEquals("IDENTIFICATION_FAILED", context.getStatistics().getExitState());

        context.setExitState(ExitState.SERVICE_DOWNLOAD_FAILED);
        context.updateResult(9);
        context.updateResult(6);
        context.setExitState(ExitState.SERVICE_EXECUTION_FAILED);

        assertFalse(context.isSuccessful());
        assertEquals(9, context.getResult());
        assertEquals("SERVICE_DOWNLOAD_FAILED", context.getStatistics().getExitState());
    }

    @Test
    void aSkippedServiceSelectionEndsAsNoServiceSelected() {
        IdentificationContext context = new IdentificationContext();
        context.setSkipServiceSelection(true);

        context.updateResult(2);

        assertEquals(5, context.getResult());
        assertEquals("NO_SERVICE_SELECTED", context.getStatistics().getExitState());
    }
}
