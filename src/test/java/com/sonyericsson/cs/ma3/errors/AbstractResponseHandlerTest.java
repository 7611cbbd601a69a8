/*
 * An anonymous AbstractResponseHandler builds a login request and makes extractError return what
 * handleResponse returns. handleResponse keeps an ErrorResponse's code and message as status and
 * error message, and checkStatus then throws the exception class for that code. A response of
 * another kind sets status -102.
 */
package com.sonyericsson.cs.ma3.errors;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginResponse;

import org.junit.jupiter.api.Test;

class AbstractResponseHandlerTest {

    /**
     * Only the two abstract members are filled in, so the status handling under test is the base
     * class's own.
     */
    private static AbstractResponseHandler handler() {
        return new AbstractResponseHandler() {
            @Override
            public ClientRequest createRequest() {
                return new UserLoginRequest("tester");
            }

            @Override
            public String extractError(ServerResponse sRsp) {
                return handleResponse(sRsp);
            }
        };
    }

    @Test
    void errorResponseBecomesItsCodedException() {
        AbstractResponseHandler handler = handler();
        // Before any response has been handled, checkStatus throws nothing.
        assertDoesNotThrow(handler::checkStatus);

        handler.handleResponse(new ErrorResponse(-4, "denied"));
        assertEquals(-4, handler.getStatus());
        assertEquals("denied", handler.getErrorMessage());
        // Code -4 gives AuthException, which keeps the code: getCode returns -4.
        assertEquals(-4, assertThrows(AuthException.class, handler::checkStatus).getCode());

        // Each new response replaces the stored status: -1 gives ProtocolException, -2
        // TimeoutException, -3 ConnectionException, and -106 falls to UnknownErrorException.
        handler.handleResponse(new ErrorResponse(-1, "bad frame"));
        assertThrows(ProtocolException.class, handler::checkStatus);
        handler.handleResponse(new ErrorResponse(-2, "late"));
        assertThrows(TimeoutException.class, handler::checkStatus);
        handler.handleResponse(new ErrorResponse(-3, "down"));
        assertThrows(ConnectionException.class, handler::checkStatus);
        handler.handleResponse(new ErrorResponse(-106, "no session"));
        assertThrows(UnknownErrorException.class, handler::checkStatus);
    }

    @Test
    void responseOfAnotherKindIsUnexpected() {
        AbstractResponseHandler handler = handler();
        // A login response is not an ErrorResponse, so the handler stores status -102, and
        // checkStatus throws UnknownErrorException for it.
        handler.handleResponse(new UserLoginResponse(1L, new byte[] {1}));
        assertEquals(-102, handler.getStatus());
        assertThrows(UnknownErrorException.class, handler::checkStatus);
    }
}
