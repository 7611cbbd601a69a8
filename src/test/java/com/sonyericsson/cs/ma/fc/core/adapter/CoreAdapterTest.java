package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Logging in without asking, through the session the core adapter opens (as its bundle's Activator creates
 * it): the user's stored login is asked of the server (here one on 127.0.0.1); a user the server holds no
 * login for, or a refusal, gives no login. The core's label is the name the server gives.
 */
class CoreAdapterTest {

    private final CoreAdapter core = new CoreAdapter(ClientConfiguration.getInstance(), false, null);

    private HttpServer server;

    private final List<Object> received = new ArrayList<Object>();

    private void serve(final Object answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                received.add(ObjectCoder.decodeObjectInputStream(exchange.getRequestBody())[0]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                ObjectCoder.encodeObjectStream(out, new Object[] {answer}, null);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    @AfterEach
    void stop() {
        core.shutdown(false);
        SessionStore.getInstance().clearPayload();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        server.stop(0);
    }

    @Test
    void theStoredLoginOfTheUserIsAskedOfTheServerAndNoneFoundGivesNoLogin() throws Exception {
        serve(new AutoLoginResponse("alice", null, null, AutoLoginResponse.AUTOLOGIN_NOT_FOUND));

        assertNull(core.openSession().autoLogin("alice"));
        assertEquals("alice", ((AutoLoginRequest) received.get(0)).getUserName());
    }

    @Test
    void aRefusalGivesNoLogin() throws Exception {
        serve(new ErrorResponse(-106, "refused"));

        assertNull(core.openSession().autoLogin("bob"));
        assertEquals(1, received.size());
    }

    @Test
    void theLabelIsTheNameTheServerGivesAndNoneWhenItRefuses() throws Exception {
        serve(new GetServerInfoResponse("service server 2"));
        assertEquals("service server 2", core.getHandlers().getLabel());

        server.stop(0);
        serve(new ErrorResponse(-3, "down"));
        assertNull(core.getHandlers().getLabel());
    }
}
