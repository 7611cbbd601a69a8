/*
 * Exercises server-call handlers without any network. Each test builds a handler, passes a
 * response object straight to handleResponse, and then reads the result or the error the handler
 * kept. The getter called after handleResponse is where a kept error surfaces: as a
 * BackendException from DeletedScriptsHandler, or as an error code from UserLoginHandler.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsResponse;

import org.junit.jupiter.api.Test;

/**
 * Server calls: a handler builds its request, reads the server's answer, and keeps and reports an error response.
 */
class ServerCallHandlersTest {

    @Test
    void deletedScriptsAreReadFromTheAnswer() throws BackendException {
        DeletedScriptsHandler handler = new DeletedScriptsHandler(1000L);
        // The cast throws ClassCastException if createRequest builds any other request type, so
        // this line checks the type as well as non-null.
        assertNotNull((GetDeletedScriptsRequest) handler.createRequest());

        // The ids from the response come back unchanged and in order; the second response value,
        // 2000L, is not checked here.
        assertNull(handler.handleResponse(new GetDeletedScriptsResponse(new long[] {7L, 9L}, 2000L)));
        assertArrayEquals(new long[] {7L, 9L}, handler.getDeletedScriptIds());
    }

    @Test
    void anErrorResponseIsReportedWithTheServersCode() {
        DeletedScriptsHandler handler = new DeletedScriptsHandler(1000L);
        // handleResponse does not throw on an error response; the error is held and thrown later,
        // when the ids are asked for.
        handler.handleResponse(new ErrorResponse(-106, "refused"));

        BackendException e = assertThrows(BackendException.class, handler::getDeletedScriptIds);
        assertEquals(-106, e.getReasonCode());
        assertEquals("refused", e.getErrorMessage());
    }

    @Test
    void anAnswerToAnotherRequestIsAnIllegalResponse() {
        UserLoginHandler handler = new UserLoginHandler("tester");
        // A response meant for another request is not an ErrorResponse, yet it is still recorded
        // as error code -102 rather than taken as success.
        handler.handleResponse(new GetDeletedScriptsResponse(new long[0], 0L));
        assertEquals(-102, handler.getErrorCode());

        handler = new UserLoginHandler("tester");
        // A fresh handler keeps the first case's -102 out of this check; an ErrorResponse's own
        // code, -3, is reported as it stands.
        handler.handleResponse(new ErrorResponse(-3, "no such user"));
        assertEquals(-3, handler.getErrorCode());
    }
}
