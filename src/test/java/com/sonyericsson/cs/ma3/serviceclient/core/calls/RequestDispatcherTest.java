/*
 * Starts a real HTTP server on the loopback address, which decodes each posted body with
 * ObjectCoder, and sends requests to it through RequestDispatcher.sendTo so both ends of a call
 * run. The serve helper fixes the one object the server answers with, so each test picks success
 * or failure by choosing that object. The server field it sets is what stop shuts down after each
 * test. The first test passes the answer to ServerInfoHandler. The second checks that an
 * ErrorResponse in the body becomes a thrown BackendException carrying the server's code.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The dispatcher sends a coded request over HTTP to the server on this machine and reads its coded answer.
 */
class RequestDispatcherTest {

    private HttpServer server;

    /**
     * Each call creates and starts a new server and overwrites the field, so a test calls it once
     * for stop to shut that server down.
     */
    private URL serve(final Object answer) throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back from getAddress
        // when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Object[] requests;
            try {
                requests = ObjectCoder.decodeObjectInputStream(exchange.getRequestBody());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // The status depends on the first decoded object: 200 for a GetServerInfoRequest, 500
            // for anything else, and the body is written in both cases. A response length of 0
            // means a body of any length is sent in chunks.
            exchange.sendResponseHeaders(requests[0] instanceof GetServerInfoRequest ? 200 : 500, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                ObjectCoder.encodeObjectStream(out, new Object[] {answer}, null);
            }
        });
        server.start();
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterEach
    void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    void theServersAnswerReachesTheHandler() throws Exception {
        ServerInfoHandler handler = new ServerInfoHandler();
        URL url = serve(new GetServerInfoResponse("test server"));

        // A null result from handleResponse is the success case; the name is then read from the
        // handler.
        assertNull(handler.handleResponse(RequestDispatcher.sendTo(url, handler.createRequest())));
        assertEquals("test server", handler.getServerName());
    }

    @Test
    void aRefusedSessionEndsInABackendError() throws Exception {
        URL url = serve(new ErrorResponse(-106, "session expired"));

        // The request is a GetServerInfoRequest, so the server answers with status 200; the
        // exception must therefore come from the decoded ErrorResponse, with its -106 reaching the
        // reason code, and not from the HTTP status.
        BackendException e = assertThrows(BackendException.class, () -> RequestDispatcher.sendTo(url, new GetServerInfoRequest()));
        assertEquals(-106, e.getReasonCode());
    }
}
