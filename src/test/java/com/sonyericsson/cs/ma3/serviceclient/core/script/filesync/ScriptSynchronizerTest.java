/*
 * Checks ScriptSynchronizer.synchronize against a fake RequestProcessor. Server records each
 * request it is asked to send and answers with one fixed response through the request's own
 * handleResponse. A listed script with a security pass produces a secure synch request whose
 * results come back as the same array. An ErrorResponse becomes a ClientException3 carrying its
 * code. A last test checks that ScriptSync keys keep the script id and domain id apart.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ScriptSync;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The script synchronization asks the server for the synch state of the scripts it was given, and reads its answer.
 */
class ScriptSynchronizerTest {

    /** Answers each request with the given response and keeps what was sent. */
    private static final class Server implements RequestProcessor {
        /**
         * Requests built by createRequest, one per processRequest call.
         */
        final List<ClientRequest> sent = new ArrayList<ClientRequest>();
        private final ServerResponse answer;

        Server(ServerResponse answer) {
            this.answer = answer;
        }

        @Override
        public String processRequest(PendingRequest request) {
            sent.add(request.createRequest());
            return request.handleResponse(answer);
        }

        @Override
        public String[] processRequests(PendingRequest[] requests) {
            // The batch path throws, so the tests pass only if synchronize sends through
            // processRequest.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * One script: id 12, domain 3, security pass 99.
     */
    private static ScriptDescriptor[] listedScript() {
        DataScriptListInfo info = new DataScriptListInfo();
        info.aScriptId = 12L;
        info.aDomainId = 3L;
        info.aSecurityPass = 99L;
        return new ScriptDescriptor[] {new ScriptDescriptor(info)};
    }

    @Test
    void listedScriptsAreSynchedWithTheirSecurityPass() throws Exception {
        DataScriptSynchResult[] results = {new DataScriptSynchError()};
        Server server = new Server(new GetScriptSynchResponse(results));

        // The results array from the response is returned as the same object.
        assertSame(results, ScriptSynchronizer.synchronize(server, listedScript()));
        assertEquals(1, server.sent.size());
        assertTrue(server.sent.get(0) instanceof GetScriptSynchRequest, "a secure synch request is sent");
        // The pass 99 given in the listing reaches the request that is sent.
        assertEquals(99L, ((GetScriptSynchRequest) server.sent.get(0)).getScriptsToSynch()[0].aSecurityPass);
    }

    @Test
    void anErrorAnswerFailsTheSynch() {
        Server server = new Server(new ErrorResponse(7, "refused"));

        ClientException3 failure =
            assertThrows(ClientException3.class, () -> ScriptSynchronizer.synchronize(server, listedScript()));
        // The error code 7 of the ErrorResponse is carried into the exception.
        assertEquals(7, failure.getErrorCode());
    }

    @Test
    void scriptsWhoseIdsJoinToTheSameDigitsGetDistinctKeys() {
        // The pairs (1, 23) and (12, 3) both read "123" when their digits are joined, so the keys
        // must keep the two ids apart.
        assertNotEquals(ScriptSync.keyFor(new DataScriptDomainId(1L, 23L)),
            ScriptSync.keyFor(new DataScriptDomainId(12L, 3L)));
    }
}
