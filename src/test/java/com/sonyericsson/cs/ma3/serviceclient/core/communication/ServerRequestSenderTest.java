/*
 * Checks ServerRequestSender, ServerClient and RemoteRequestSender against a loopback HTTP server
 * that decodes posted bodies with ObjectCoder. The first test runs the first login step end to end
 * and records each decoded request in received, so it can check what was sent as well as what
 * UserLogin read back. The second covers a server that answers 500 with no body, and the
 * disconnected state set through ConnectionManager. The third aims the sender at a port nobody
 * listens on and watches the client listener through ClientController.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ServerInfoRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.UserLogin;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.task.TaskProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The stand-alone client's login against a server on this machine: the sender posts the login request in the
 * project's wire format and reads the server's challenge.
 */
class ServerRequestSenderTest {

    private HttpServer server;

    /**
     * Filled on the server's thread before it answers, so it already holds the request when
     * sendRequest returns.
     */
    private final List<Object> received = new ArrayList<Object>();

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void theLoginsFirstStepGetsTheServersChallenge() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Object[] requests;
            try {
                requests = ObjectCoder.decodeObjectInputStream(exchange.getRequestBody());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            received.add(requests[0]);
            // Only a UserLoginRequest gets the challenge; any other first object gets an
            // ErrorResponse with -1, so sending the wrong request type would make the error below
            // non-null.
            Object answer = requests[0] instanceof UserLoginRequest
                    ? new UserLoginResponse(77L, new byte[] {1, 2, 3})
                    : new ErrorResponse(-1, "unexpected");
            // The status is 200 in both cases; success or failure is carried only in the coded
            // body.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                ObjectCoder.encodeObjectStream(out, new Object[] {answer}, null);
            }
        });
        server.start();

        UserLogin login = new UserLogin("alice");
        // sendRequest takes the coded request and the URL as a string and returns the decoded
        // answer, which goes straight to handleResponse; a null result means UserLogin accepted
        // it.
        String error = login.handleResponse(ServerRequestSender.sendRequest(login.createRequest(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/"));

        assertNull(error);
        assertEquals("alice", ((UserLoginRequest) received.get(0)).getUserName());
        // The session id 77 and the bytes {1, 2, 3} come from the server's UserLoginResponse, so
        // they show that the body was decoded and read.
        assertEquals(77L, login.getTemporarySessionId());
        assertArrayEquals(new byte[] {1, 2, 3}, login.getChallenge());
    }

    @Test
    void aRequestThatCannotBeSentGetsNoResponse() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Status 500 with length -1 sends no body at all, so the client has nothing to decode.
        server.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
        server.start();

        // sendOneTo returns null instead of throwing when the server replies 500 with no body.
        assertNull(ServerClient.sendOneTo(new ServerInfoRequest(1).createRequest(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        // While disconnected, both sendRequest calls below take no URL and must return null; the
        // finally block reconnects so the shared ConnectionManager is left connected.
        ConnectionManager.getInstance().disconnect();
        try {
            assertNull(ServerClient.sendRequest(new ServerInfoRequest(1)));
            assertNull(RemoteRequestSender.sendRequest(new ServerInfoRequest(1)));
        } finally {
            ConnectionManager.getInstance().connect();
        }
    }

    @Test
    void aLoginToAServerThatIsNotThereGetsNoResponseAndTellsTheClient() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Starting and at once stopping the server finds a free port and leaves nothing listening
        // on it, so the login's connection is refused.
        server.start();
        server.stop(0);
        List<String> told = new ArrayList<String>();
        // ClientController is one shared instance, so the previous listener is saved here and put
        // back in finally.
        TaskProvider previous = ClientController.getInstance().getListener();
        // The proxy records the name of every listener method called and returns the boolean from
        // List.add, which suits listener methods that return nothing or a boolean.
        ClientController.getInstance().setListener((TaskProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TaskProvider.class}, (proxy, method, args) -> told.add(method.getName())));
        try {
            assertNull(ServerRequestSender.sendRequest(new UserLogin("alice").createRequest(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        } finally {
            ClientController.getInstance().setListener(previous);
        }
        // onServerNotFound must be among the recorded calls; other listener calls are allowed.
        assertTrue(told.contains("onServerNotFound"));
    }
}
