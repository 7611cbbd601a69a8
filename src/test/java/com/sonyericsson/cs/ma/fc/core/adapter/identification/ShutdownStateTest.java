/*
 * Runs ShutdownState once against a LocalServer that answers with a SendStatisticsResponse, then
 * inspects the one request it received. The context's IMEI must appear in the last execution
 * record of the single statistics session sent, so any records from earlier sessions come before
 * it. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.sonyericsson.cs.ma3.common.communication.coding.LocalServer;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

import org.junit.jupiter.api.Test;

/**
 * The end of an identification: the statistics of the session reach the server (one on this machine), after
 * the records of earlier sessions that could not be sent.
 */
class ShutdownStateTest {

    @Test
    void theEndedSessionsRecordIsSentInOneStatisticsSession() throws Exception {
        LocalServer server = new LocalServer(request -> new SendStatisticsResponse(new long[] {7}));
        try {
            IdentificationContext context = new IdentificationContext();
            context.setIMEI("350000000000001");

            // Both constructor arguments are null; executing with false must still end in
            // SHUTDOWN.
            assertEquals(StateMachineState.SHUTDOWN, new ShutdownState(null, null).execute(false, context));

            assertEquals(1, server.getReceived().size());
            DataStatisticSession[] sessions =
                assertInstanceOf(SendStatisticsRequest.class, server.getReceived().get(0)).getStatistics();
            assertEquals(1, sessions.length);
            DataStatisticExecution[] records = sessions[0].aSessionExcecutions;
            // Only the last record is checked, since unsent records from earlier sessions may come
            // before it.
            assertEquals("350000000000001", records[records.length - 1].getIMEI());
        } finally {
            server.stop();
        }
    }
}
