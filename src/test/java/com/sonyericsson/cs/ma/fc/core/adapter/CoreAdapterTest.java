package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.common.communication.coding.LocalServer;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;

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

    private LocalServer server;

    private List<Object> received;

    private void serve(final Object answer) throws Exception {
        server = new LocalServer(request -> answer);
        received = server.getReceived();
    }

    @AfterEach
    void stop() {
        core.shutdown(false);
        SessionStore.getInstance().clearPayload();
        server.stop();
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

        server.stop();
        serve(new ErrorResponse(-3, "down"));
        assertNull(core.getHandlers().getLabel());
    }
}
