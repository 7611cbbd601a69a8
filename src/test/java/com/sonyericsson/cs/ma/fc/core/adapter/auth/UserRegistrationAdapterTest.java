/*
 * Drives UserRegistrationAdapter.toRegistrationResult against a LocalServer that answers every
 * request with one fixed object and records each request it receives. Each test must call serve
 * first: it starts the server and puts a session payload into the shared SessionStore singleton.
 * After each test, stop clears that payload and shuts the server down. The accepting case also
 * descrambles the recorded request to check what was sent, and the rejecting case expects an error
 * response to come back as NOT_UNIQUE.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma.fc.core.registration.Country;
import com.sonyericsson.cs.ma.fc.core.registration.Email;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationResult;
import com.sonyericsson.cs.ma.fc.core.registration.UserName;
import com.sonyericsson.cs.ma.fc.core.registration.UserRegistration;
import com.sonyericsson.cs.ma.fc.core.registration.UserType;
import com.sonyericsson.cs.ma.fc.core.registration.ZipCode;
import com.sonyericsson.cs.ma3.common.communication.coding.LocalServer;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.UserInformationScrambler;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.Scrambler;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Registering a user through the core's registration service (registration not locked), in a logged-in session: the
 * registration goes to the server (here one on 127.0.0.1) as its scrambled registration information, and the server's
 * answer gives the result.
 */
class UserRegistrationAdapterTest {

    /**
     * Set only by serve; stop dereferences it, so each test must call serve.
     */
    private LocalServer server;

    private List<Object> received;

    private void serve(final Object answer) throws Exception {
        server = new LocalServer(request -> answer);
        received = server.getReceived();
        // Places a session payload so the registration runs as within a logged-in session.
        SessionStore.getInstance().setPayload(new byte[] {1, 2, 3});
    }

    @AfterEach
    void stop() {
        // Clears the singleton so that a payload from one test cannot carry into the next.
        SessionStore.getInstance().clearPayload();
        server.stop();
    }

    /**
     * The state is null and the country lists no states, so only the country id reaches the
     * server.
     */
    private static UserRegistration anna() {
        return new UserRegistration(new UserName("anna"), new RegistrationContext("anna"),
                new Email("anna@example.org"), "Shop", new Country(46, "Sweden", List.of()), null, "Main street 1",
                "Lund", new ZipCode("22100"), "Anna", "Berg", "046-100", "070-200", "front desk",
                new UserType(4, "Repair centre"), 0);
    }

    @Test
    void aRegistrationTheServerAcceptsIsOk() throws Exception {
        serve(new RegistrationResponse(17));

        // A RegistrationResponse counts as acceptance; the number it carries is not checked.
        assertEquals(RegistrationResult.OK, new UserRegistrationAdapter(0).toRegistrationResult(anna()));

        // The first recorded request must be a RegistrationRequest, or the cast fails with
        // ClassCastException.
        DataUserRegistrationInfo info = ((RegistrationRequest) received.get(0)).getRegistrationInfo();
        // The return value is ignored, so descrambling changes the info in place; a new default
        // Scrambler must be able to reverse what the adapter sent.
        UserInformationScrambler.descramble(info, new Scrambler());
        assertEquals("anna", info.getUserName());
        assertEquals(46, info.getCountry());
    }

    @Test
    void aUserNameTheServerHoldsAlreadyIsNotUnique() throws Exception {
        serve(new ErrorResponse(-1, "taken"));

        // An error response, here code -1 with the text "taken", must map to NOT_UNIQUE.
        assertEquals(RegistrationResult.NOT_UNIQUE, new UserRegistrationAdapter(0).toRegistrationResult(anna()));
    }
}
