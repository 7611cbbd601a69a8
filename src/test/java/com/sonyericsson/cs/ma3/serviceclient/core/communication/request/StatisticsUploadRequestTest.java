/*
 * Checks SessionUploadRequest in two steps: handleResponse takes the server's answer, and
 * checkResponse takes what handleResponse returned and gives null when the upload succeeded.
 * Accepted sessions yield the ids the server assigned; a negative id or an ErrorResponse yields a
 * non-null error.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

import org.junit.jupiter.api.Test;

/** Send statistics: the stored sessions go to the server, which accepts them with its ids or refuses them. */
class StatisticsUploadRequestTest {

    /**
     * One session with an empty execution array; the request must carry the same array back.
     */
    private final DataStatisticSession[] sessions = { new DataStatisticSession(1, "user", 0L,
            new DataStatisticExecution[0], "1.0", "pc", 1, "", "", "", "", null) };

    @Test
    void acceptedSessionsGetTheServersIds() {
        SessionUploadRequest upload = new SessionUploadRequest(sessions);
        assertArrayEquals(sessions, ((SendStatisticsRequest) upload.createRequest()).getStatistics());
        // The single id 501 in the response is read back as the first server session id.
        assertNull(upload.checkResponse(upload.handleResponse(new SendStatisticsResponse(new long[] { 501L }))));
        assertEquals(501L, upload.getServerSessionIds()[0]);
    }

    @Test
    void aRefusalOrAnErrorIsNotAnUpload() {
        SessionUploadRequest refused = new SessionUploadRequest(sessions);
        // A -3 where an id is expected counts as a refusal, and checkResponse returns an error for
        // it.
        assertNotNull(refused.checkResponse(refused.handleResponse(new SendStatisticsResponse(new long[] { -3L }))));

        SessionUploadRequest failed = new SessionUploadRequest(sessions);
        // An ErrorResponse's message passes through both steps unchanged.
        assertEquals("busy", failed.checkResponse(failed.handleResponse(new ErrorResponse(-1, "busy"))));
    }
}
